/*
 * A process-wide singleton holding one quiz round: the question pushed by the teacher side, this
 * user's answer, the right-answer result, a count of answers per choice, and the room and user
 * identity. addQuestion has to come first, because it sizes the count array to the number of
 * choices. The methods that add answers or the result do nothing while no question is set.
 * clearAll ends a round but keeps the room and user fields.
 */
package com.quavivik.ralnotor.lib.quiz.model;

public class ClasswareQuesCache {
    //存储教师端推送下来的题目数据
    private ClasswareQuestionTeacher question = null;

    //存储学生答案
    private ClasswareQuestionClassmate mAnswer = null;

    //存储结果数据
    private ClasswareQuestionRightAnswer result = null;

    //答案数据
    private int[] answers;

    // 房间id
    private int roomID;

    // 房间用户id
    private int userID;

    // 房间用户名
    private String userName;

    // 房间用户类型
    private int userType;

    private static ClasswareQuesCache mClasswareQuesCache;

    private ClasswareQuesCache() {
    }

    /**
     * Locking on the class makes concurrent first calls share one instance.
     */
    public static ClasswareQuesCache getInstance() {
        synchronized (ClasswareQuesCache.class){
            if (mClasswareQuesCache == null){
                mClasswareQuesCache = new ClasswareQuesCache();
            }
            return mClasswareQuesCache;
        }
    }

    public void clearAll(){
        mAnswer = null;
        question = null;
        answers = null;
        result = null;
    }

    /**
     *添加推送下来的题目数据
     */
    public void addQuestion(ClasswareQuestionTeacher question){
        if(null == question) {
            return;
        }
        this.question = question;

        // The question must carry a choice array. The counts get one zero slot per choice, so four
        // choices give {0,0,0,0}, replacing any earlier counts.
        int count = question.getChoice().length;
        answers = new int[count];
        for(int i = 0; i < count; i++){
            answers[i] = 0;
        }
    }

    /**
     * 添加结果数据
     */
    public void addRightAnswer(ClasswareQuestionRightAnswer result){
        if(null == question) {
            return;
        }
        this.result = result;
    }

    public void addMyAnswer(ClasswareQuestionClassmate mAnswer){
        if(null == question) {
            return;
        }
        this.mAnswer = mAnswer;
    }

    /**
     * 添加学生端提交的答案
     */
    public void addOtherAnswer(ClasswareQuestionClassmate otherAnswer){
        if(null == question){
            return;
        }
        // The answer is a zero-based choice index. With four choices, answer 2 increments slot 2,
        // while answer 4 or -1 is ignored.
        int answer = otherAnswer.getAnswer();
        if(null == answers || answer < 0 || answer >= answers.length){
            return;
        }
        answers[answer]++;
    }

    /**
     * 刷新界面答案
     * @param answer
     */
    public void updateAnswer(int[] answer){
        if(null == answer || null == answers){
            return;
        }
        // Copies only the overlapping prefix: five incoming values with three choices copy three,
        // and a shorter input leaves the remaining slots unchanged.
        for(int i = 0, length = Math.min(answer.length, answers.length); i < length; i++ ){
            answers[i] = answer[i];
        }
    }

    public ClasswareQuestionClassmate getmAnswer() {
        return mAnswer;
    }
    public void setmAnswer(ClasswareQuestionClassmate mAnswer) {
        this.mAnswer = mAnswer;
    }
    public ClasswareQuestionTeacher getQuestion() {
        return question;
    }
    /**
     * Unlike addQuestion, this leaves the count array as it was.
     */
    public void setQuestion(ClasswareQuestionTeacher question) {
        this.question = question;
    }
    public ClasswareQuestionRightAnswer getResult() {
        return result;
    }
    public void setResult(ClasswareQuestionRightAnswer result) {
        this.result = result;
    }

    /**
     * Returns the live array, so changes by a caller change the cache.
     */
    public int[] getAnswers() {
        return answers;
    }
    public void setAnswers(int[] answers) {
        this.answers = answers;
    }

    public int getRoomID() {
        return roomID;
    }
    public void setRoomID(int roomID) {
        this.roomID = roomID;
    }
    public int getUserID() {
        return userID;
    }
    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getUserType() {
        return userType;
    }
    public void setUserType(int userType) {
        this.userType = userType;
    }


}
