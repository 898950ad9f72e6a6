/*
 * Search auto-complete payload holding four result lists: groups, suggested terms, users and
 * public accounts. It extends BaseVo and is Serializable, and each list field is tied by Gson's
 * SerializedName to a JSON key of the same name, so renaming a Java field leaves the mapping
 * intact.
 */
package com.quavivik.ralnotor.model.search;

import com.google.gson.annotations.SerializedName;
import com.quavivik.ralnotor.common.annotation.DoNotStrip;
import com.quavivik.ralnotor.model.base.BaseVo;

import java.io.Serializable;
import java.util.List;

/**
 * 返回结果中data里面的数据元信息
 */
@DoNotStrip
public class AutoCompleteData extends BaseVo implements Serializable {
    /**
     * 班级列表数据集
     */
    @SerializedName("groups")
    private List<GroupPropertyVo> groups;
    /**
     * 查询结果相关的搜索词数据集
     */
    @SerializedName("suggestTerms")
    private List<String> suggestTerms;
    /**
     * 老师列表数据集
     */
    @SerializedName("users")
    private List<UserInfoVo> users;
    /**
     * 公众号列表数据集
     */
    @SerializedName("publicAccounts")
    private List<PublicAccountVo> publicAccounts;

    /**
     * The list fields have no initializer, so any key absent from the JSON leaves its getter
     * returning null rather than an empty list.
     */
    public List<GroupPropertyVo> getGroups() {
        return groups;
    }

    public void setGroups(List<GroupPropertyVo> groups) {
        this.groups = groups;
    }

    public List<String> getSuggestTerms() {
        return suggestTerms;
    }

    public void setSuggestTerms(List<String> suggestTerms) {
        this.suggestTerms = suggestTerms;
    }

    public List<UserInfoVo> getUsers() {
        return users;
    }

    public void setUsers(List<UserInfoVo> users) {
        this.users = users;
    }

    public List<PublicAccountVo> getPublicAccounts() {
        return publicAccounts;
    }

    public void setPublicAccounts(List<PublicAccountVo> publicAccounts) {
        this.publicAccounts = publicAccounts;
    }
}
