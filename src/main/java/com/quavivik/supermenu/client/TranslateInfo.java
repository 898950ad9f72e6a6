package com.quavivik.supermenu.client;

import java.util.List;

/**
 * A dictionary answer: status 0 and the entries of the head word, one for each reading.
 */
public class TranslateInfo {
    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String headWord;
        private String fromLang;
        private List<SubEntriesBean> entries;

        public String getHeadWord() {
            return headWord;
        }

        public String getFromLang() {
            return fromLang;
        }

        public List<SubEntriesBean> getEntries() {
            return entries;
        }

        public static class SubEntriesBean {
            private String queryWord;
            private List<PronouncesBean> pronounces;
            private List<PartOfSpeechesBean> partOfSpeeches;

            public String getQueryWord() {
                return queryWord;
            }

            public List<PronouncesBean> getPronounces() {
                return pronounces;
            }

            public List<PartOfSpeechesBean> getPartOfSpeeches() {
                return partOfSpeeches;
            }

            /**
             * A pronunciation: its kind (type), the text shown (value) and the sound.
             */
            public static class PronouncesBean {
                private int type;
                private String value;
                private String audioUrl;

                public int getType() {
                    return type;
                }

                public String getValue() {
                    return value;
                }

                public String getAudioUrl() {
                    return audioUrl;
                }
            }

            public static class PartOfSpeechesBean {
                private String typeString;
                private List<DefinitionsBean> definitions;

                public String getTypeString() {
                    return typeString;
                }

                public List<DefinitionsBean> getDefinitions() {
                    return definitions;
                }

                public static class DefinitionsBean {
                    private String value;

                    public String getValue() {
                        return value;
                    }
                }
            }
        }
    }
}
