/*
 * Read-only model for a problem-rate trend. value holds one ValueBean per region, each with a list
 * of time points that carry a problem count and a patrol item count.
 */
package hik.business.ebg.patrolphone.moduel.api.domain;

import java.util.List;

/**
 * 问题率趋势：每个区域一条线，按时间的巡检项数与问题数
 */
public class StatisticRateTrendResponse {
    private List<ValueBean> value;

    public List<ValueBean> getValue() {
        return value;
    }

    public static class ValueBean {
        private String regionName;
        private List<ListBean> list;

        public String getRegionName() {
            return regionName;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String time;
            private int problemNum;
            /**
             * Only raw counts are carried, with no precomputed rate. time is a String, and points
             * keep the order the list gives them.
             */
            private int patrolTaskItemNum;

            public String getTime() {
                return time;
            }

            public int getProblemNum() {
                return problemNum;
            }

            public int getPatrolTaskItemNum() {
                return patrolTaskItemNum;
            }
        }
    }
}
