/*
 * Holds a page of selectable people (the list plus a total count) and the per-person bean. The
 * bean's natural order groups people by first letter, then by full pinyin, then by user id, which
 * lets a sorted collection both order them and merge entries for the same user.
 */
package hik.business.ebg.patrolphone.widget.choosepeople;

import java.util.List;

/**
 * 可选人员
 */
public class ChooseRelevantResponse {
    private List<ListBean> list;
    /**
     * Kept apart from list; nothing here checks that total matches the list size.
     */
    private int total;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public static class ListBean implements Comparable<ListBean> {
        private String userId;
        private String personId;
        private String personName;
        private String orgName;
        private String firstLetter;
        private String allLetter;
        /**
         * choosed and operation take no part in compareTo, so toggling them on an entry inside a
         * sorted set does not move it or break lookups.
         */
        private boolean choosed;
        private boolean operation;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getPersonId() {
            return personId;
        }

        public void setPersonId(String personId) {
            this.personId = personId;
        }

        public String getPersonName() {
            return personName;
        }

        public void setPersonName(String personName) {
            this.personName = personName;
        }

        public String getOrgName() {
            return orgName;
        }

        public void setOrgName(String orgName) {
            this.orgName = orgName;
        }

        public String getFirstLetter() {
            return firstLetter;
        }

        public void setFirstLetter(String firstLetter) {
            this.firstLetter = firstLetter;
        }

        /**
         * The pickers sort people in a TreeSet: by first letter ('#' after A-Z), then by the whole
         * pinyin, then by user, so the same user listed twice is one entry.
         */
        @Override
        public int compareTo(ListBean other) {
            // Both letters go through letterKey, so a null letter or '#' becomes '~', which sorts
            // after 'A' to 'Z'; for example 'B' against '#' compares 'B' with '~', gives a
            // negative result and puts B first.
            int byLetter = letterKey(firstLetter).compareTo(letterKey(other.firstLetter));
            if (byLetter != 0) {
                return byLetter;
            }
            // String.valueOf turns null into the text "null", so a missing pinyin is compared as
            // that word rather than throwing; for example null against "zhang" compares "null"
            // with "zhang" and sorts first.
            int byPinyin = String.valueOf(allLetter).compareTo(String.valueOf(other.allLetter));
            // Returns 0 only when letter, pinyin and user id all match, so two different people
            // with the same name stay separate entries; two null user ids compare equal.
            return byPinyin != 0 ? byPinyin : String.valueOf(userId).compareTo(String.valueOf(other.userId));
        }

        private static String letterKey(String letter) {
            // '~' is above every ASCII letter and digit, so the unknown group goes last; lowercase
            // letters still sort after uppercase ones and before '~'.
            return letter == null || "#".equals(letter) ? "~" : letter;
        }

        public String getAllLetter() {
            return allLetter;
        }

        public void setAllLetter(String allLetter) {
            this.allLetter = allLetter;
        }

        public boolean isChoosed() {
            return choosed;
        }

        public void setChoosed(boolean choosed) {
            this.choosed = choosed;
        }

        public boolean isOperation() {
            return operation;
        }

        public void setOperation(boolean operation) {
            this.operation = operation;
        }
    }
}
