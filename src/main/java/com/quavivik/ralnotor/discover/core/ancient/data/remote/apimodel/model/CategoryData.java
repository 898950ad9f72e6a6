package com.quavivik.ralnotor.discover.core.ancient.data.remote.apimodel.model;

import java.io.Serializable;
import java.util.List;

/** The discover categories page: parent categories, each with its sub categories. */
public class CategoryData implements Serializable {

    private List<Categories> categories;

    public List<Categories> getCategories() {
        return categories;
    }

    public void setCategories(List<Categories> categories) {
        this.categories = categories;
    }

    /** A parent category: its title and icon, where a tap goes (scheme, else url) and its sub categories. */
    public static class Categories implements Serializable {
        private String title;
        private String icon;
        private String schemeUrl;
        private String url;
        private List<CategoryEntity> categories;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIcon() {
            return icon;
        }

        public String getSchemeUrl() {
            return schemeUrl;
        }

        public String getUrl() {
            return url;
        }

        public List<CategoryEntity> getCategories() {
            return categories;
        }

        public void setCategories(List<CategoryEntity> categories) {
            this.categories = categories;
        }

        /** A sub category: its title and where a tap goes (scheme, else url). */
        public static class CategoryEntity implements Serializable {
            private String title;
            private String schemaUrl;
            private String url;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getSchemaUrl() {
                return schemaUrl;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
