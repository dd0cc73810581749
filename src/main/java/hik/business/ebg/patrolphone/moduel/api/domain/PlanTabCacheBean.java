/*
 * Bundles a set of related values into one mutable holder: picture paths, selected LevelBean
 * items, a result text, the handle and copy people (each kept as two strings), a remark, a list of
 * conclusion types with the chosen one, and a max level. It has no logic beyond accessors and
 * toString, so callers may fill and read it in any order. Setters store the references they are
 * given and check nothing. Every reference field starts null and maxLevel starts at 0.
 */
package hik.business.ebg.patrolphone.moduel.api.domain;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

/**
 * Keep from androidx marks the class and its members to be retained by code shrinking, so they
 * survive under their declared names.
 */
@Keep
public class PlanTabCacheBean {

    /**
     * The getter returns the same list the setter stored, so a caller's later changes to that list
     * show up here too.
     */
    private List<String> picPath;
    /**
     * Typed as ArrayList rather than List, so the setter accepts only an ArrayList; the accessors
     * keep the m prefix in their names.
     */
    private ArrayList<LevelBean> mSelectedItems;
    private String patrolResult;
    /**
     * Paired with nextHandlePeopleStr below; nothing here derives one from the other, so a caller
     * must set both to keep them in step.
     */
    private String nextHandlePeople;//处理人
    private String nextHandlePeopleStr;//处理人
    /**
     * Paired with nextCopyPeopleStr in the same way; updating one string leaves the other as it
     * was.
     */
    private String nextCopyPeople;//抄送人
    private String nextCopyPeopleStr;//抄送人
    private String mark;
    private List<InspectionConclutionTypeResponse.ListBean> mTypeList;
    private InspectionConclutionTypeResponse.ListBean mChoiceType;

    /**
     * A primitive, so it reads 0 when never set, and that cannot be told apart from a real 0.
     */
    private int maxLevel;


    public List<String> getPicPath() {
        return picPath;
    }

    public void setPicPath(List<String> picPath) {
        this.picPath = picPath;
    }

    public ArrayList<LevelBean> getmSelectedItems() {
        return mSelectedItems;
    }

    public void setmSelectedItems(ArrayList<LevelBean> mSelectedItems) {
        this.mSelectedItems = mSelectedItems;
    }

    public String getPatrolResult() {
        return patrolResult;
    }

    public void setPatrolResult(String patrolResult) {
        this.patrolResult = patrolResult;
    }

    public String getNextHandlePeople() {
        return nextHandlePeople;
    }

    public void setNextHandlePeople(String nextHandlePeople) {
        this.nextHandlePeople = nextHandlePeople;
    }

    public String getNextCopyPeople() {
        return nextCopyPeople;
    }

    public void setNextCopyPeople(String nextCopyPeople) {
        this.nextCopyPeople = nextCopyPeople;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public List<InspectionConclutionTypeResponse.ListBean> getmTypeList() {
        return mTypeList;
    }

    public void setmTypeList(List<InspectionConclutionTypeResponse.ListBean> mTypeList) {
        this.mTypeList = mTypeList;
    }

    public InspectionConclutionTypeResponse.ListBean getmChoiceType() {
        return mChoiceType;
    }

    public void setmChoiceType(InspectionConclutionTypeResponse.ListBean mChoiceType) {
        this.mChoiceType = mChoiceType;
    }

    public String getNextHandlePeopleStr() {
        return nextHandlePeopleStr;
    }

    public void setNextHandlePeopleStr(String nextHandlePeopleStr) {
        this.nextHandlePeopleStr = nextHandlePeopleStr;
    }

    public String getNextCopyPeopleStr() {
        return nextCopyPeopleStr;
    }

    public void setNextCopyPeopleStr(String nextCopyPeopleStr) {
        this.nextCopyPeopleStr = nextCopyPeopleStr;
    }

    /**
     * Prints every field except maxLevel; the lists print through their own toString, and null
     * fields print as null.
     */
    @Override
    public String toString() {
        return "PlanTabCacheBean{" +
                "picPath=" + picPath +
                ", mSelectedItems=" + mSelectedItems +
                ", patrolResult='" + patrolResult + '\'' +
                ", nextHandlePeople='" + nextHandlePeople + '\'' +
                ", nextHandlePeopleStr='" + nextHandlePeopleStr + '\'' +
                ", nextCopyPeople='" + nextCopyPeople + '\'' +
                ", nextCopyPeopleStr='" + nextCopyPeopleStr + '\'' +
                ", mark='" + mark + '\'' +
                ", mTypeList=" + mTypeList +
                ", mChoiceType=" + mChoiceType +
                '}';
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    public void setMaxLevel(int maxLevel) {
        this.maxLevel = maxLevel;
    }
}
