/*
 * Describes every state a return-price record can take, giving each constant a numeric code, a
 * Chinese display label, an Android color resource, and three ordered lists of view ids from the
 * app's R.id table. The constructor wraps the inline arrays into lists once, getters expose them,
 * and valueByCode maps a stored code back to its constant. Because enum constants are process-wide
 * singletons, each setter changes that state for all code that reads the constant afterwards.
 */
package com.torretro.vissapp.enums;

import com.galrotro.android.vissapi.R;

import java.util.Arrays;
import java.util.List;

/**
 * Codes run from 0 for ALL to 17 for CKCXZ with no gaps or repeats, so valueByCode finds at most
 * one match; a new constant needs an unused code, or the one declared earlier will shadow it.
 */
public enum ReturnPriceStateEnum {
    //@formatter:off
    ALL(0L, "全部", R.color.all,
            new Integer[]{com.galrotro.viss.androidapp.R.id.details, com.galrotro.viss.androidapp.R.id.print, com.galrotro.viss.androidapp.R.id.log, com.galrotro.viss.androidapp.R.id.cancel, com.galrotro.viss.androidapp.R.id.more
                    , com.galrotro.viss.androidapp.R.id.make_price_log},
            new Integer[]{com.galrotro.viss.androidapp.R.id.details, com.galrotro.viss.androidapp.R.id.print, com.galrotro.viss.androidapp.R.id.log, com.galrotro.viss.androidapp.R.id.sheet,com.galrotro.viss.androidapp.R.id.cancel, com.galrotro.viss.androidapp.R.id.make_price, com.galrotro.viss.androidapp.R.id.make_price_log},
            new Integer[]{com.galrotro.viss.androidapp.R.id.details, com.galrotro.viss.androidapp.R.id.download, com.galrotro.viss.androidapp.R.id.log, com.galrotro.viss.androidapp.R.id.cancel, com.galrotro.viss.androidapp.R.id.make_price, com.galrotro.viss.androidapp.R.id.make_price_log}),

    /**
     * The second and third id lists here are identical; they differ from the first only by adding
     * make_price.
     */
    DFP(1L, "待分配", R.color.daifenpei,
            new Integer[]{com.galrotro.viss.androidapp.R.id.details, com.galrotro.viss.androidapp.R.id.reminder, com.galrotro.viss.androidapp.R.id.log, com.galrotro.viss.androidapp.R.id.cancel, com.galrotro.viss.androidapp.R.id.upload, com.galrotro.viss.androidapp.R.id.make_price_log},
            new Integer[]{com.galrotro.viss.androidapp.R.id.details, com.galrotro.viss.androidapp.R.id.reminder, com.galrotro.viss.androidapp.R.id.log, com.galrotro.viss.androidapp.R.id.cancel, com.galrotro.viss.androidapp.R.id.upload,com.galrotro.viss.androidapp.R.id.make_price, com.galrotro.viss.androidapp.R.id.make_price_log},
            new Integer[]{com.galrotro.viss.androidapp.R.id.details, com.galrotro.viss.androidapp.R.id.reminder, com.galrotro.viss.androidapp.R.id.log, com.galrotro.viss.androidapp.R.id.cancel, com.galrotro.viss.androidapp.R.id.upload,com.galrotro.viss.androidapp.R.id.make_price, com.galrotro.viss.androidapp.R.id.make_price_log}),

    /**
     * Same id pattern as DFP: the first list lacks make_price, and the second and third lists are
     * identical.
     */
    PGZ(2L, "评估中", R.color.pingguzhong,
            new Integer[]{com.galrotro.viss.androidapp.R.id.details, com.galrotro.viss.androidapp.R.id.reminder, com.galrotro.viss.androidapp.R.id.log, com.galrotro.viss.androidapp.R.id.cancel, com.galrotro.viss.androidapp.R.id.upload, com.galrotro.viss.androidapp.R.id.make_price_log},
            new Integer[]{com.galrotro.viss.androidapp.R.id.details, com.galrotro.viss.androidapp.R.id.reminder, com.galrotro.viss.androidapp.R.id.log, com.galrotro.viss.androidapp.R.id.cancel, com.galrotro.viss.androidapp.R.id.upload, com.galrotro.viss.androidapp.R.id.make_price, com.galrotro.viss.androidapp.R.id.make_price_log},
            new Integer[]{com.galrotro.viss.androidapp.R.id.details, com.galrotro.viss.androidapp.R.id.reminder, com.galrotro.viss.androidapp.R.id.log, com.galrotro.viss.androidapp.R.id.cancel, com.galrotro.viss.androidapp.R.id.upload, com.galrotro.viss.androidapp.R.id.make_price, com.galrotro.viss.androidapp.R.id.make_price_log}),

    /**
     * Every list holds only details and log. The color chexiaozhong is shared with SHCXZ, GZCXZ
     * and YCX, so the color alone cannot tell those states apart.
     */
    PGCXZ(3L, "评估撤销中", R.color.chexiaozhong,
            new Integer[]{com.galrotro.viss.androidapp.R.id.details, com.galrotro.viss.androidapp.R.id.log},
            new Integer[]{com.galrotro.viss.androidapp.R.id.details, com.galrotro.viss.androidapp.R.id.log},
            new Integer[]{com.galrotro.viss.androidapp.R.id.details, com.galrotro.viss.androidapp.R.id.log}),

    /**
     * All three lists hold the same five ids, but the third puts upload before cancel; the lists
     * keep array order, so anything that iterates them sees a different sequence.
     */
    SHZ(4L, "审核中", R.color.shenhezhong,
            new Integer[]{com.galrotro.viss.androidapp.R.id.details, com.galrotro.viss.androidapp.R.id.reminder, com.galrotro.viss.androidapp.R.id.log, com.galrotro.viss.androidapp.R.id.cancel, com.galrotro.viss.androidapp.R.id.upload},
            new Integer[]{com.galrotro.viss.androidapp.R.id.details, com.galrotro.viss.androidapp.R.id.reminder, com.galrotro.viss.androidapp.R.id.log, com.galrotro.viss.androidapp.R.id.cancel, com.galrotro.viss.androidapp.R.id.upload},
            new Integer[]{com.galrotro.viss.androidapp.R.id.details, com.galrotro.viss.androidapp.R.id.reminder, com.galrotro.viss.androidapp.R.id.log, com.galrotro.viss.androidapp.R.id.upload, com.galrotro.viss.androidapp.R.id.cancel}),

    SHCXZ(5L, "审核撤销中", R.color.chexiaozhong,
            new Integer[]{com.galrotro.viss.androidapp.R.id.details, com.galrotro.viss.androidapp.R.id.log},
            new Integer[]{com.galrotro.viss.androidapp.R.id.details, com.galrotro.viss.androidapp.R.id.log},
            new Integer[]{com.galrotro.viss.androidapp.R.id.details, com.galrotro.viss.androidapp.R.id.log, com.galrotro.viss.androidapp.R.id.cancel}),

    /**
     * The first two lists use data2 and the third uses data1, and the first two place data2 at
     * different positions.
     */
    BCZL(6L, "补充资料", R.color.buchongziliao,
            new Integer[]{com.galrotro.viss.androidapp.R.id.details, com.galrotro.viss.androidapp.R.id.data2, com.galrotro.viss.androidapp.R.id.log, com.galrotro.viss.androidapp.R.id.cancel},
            new Integer[]{com.galrotro.viss.androidapp.R.id.details, com.galrotro.viss.androidapp.R.id.log,com.galrotro.viss.androidapp.R.id.data2, com.galrotro.viss.androidapp.R.id.cancel},
            new Integer[]{com.galrotro.viss.androidapp.R.id.details, com.galrotro.viss.androidapp.R.id.log,com.galrotro.viss.androidapp.R.id.data1, com.galrotro.viss.androidapp.R.id.cancel}),

    /**
     * The first and third lists end with seal_cancel, while the second uses cancel plus upload
     * instead.
     */
    GZDFP(7L, "盖章待分配", R.color.gaizhangfenpei,
            new Integer[]{com.galrotro.viss.androidapp.R.id.details, com.galrotro.viss.androidapp.R.id.reminder, com.galrotro.viss.androidapp.R.id.log, com.galrotro.viss.androidapp.R.id.seal_cancel},
            new Integer[]{com.galrotro.viss.androidapp.R.id.details, com.galrotro.viss.androidapp.R.id.reminder, com.galrotro.viss.androidapp.R.id.log, com.galrotro.viss.androidapp.R.id.cancel, com.galrotro.viss.androidapp.R.id.upload},
            new Integer[]{com.galrotro.viss.androidapp.R.id.details, com.galrotro.viss.androidapp.R.id.reminder, com.galrotro.viss.androidapp.R.id.log, com.galrotro.viss.androidapp.R.id.seal_cancel}),

    GZZ(8L, "盖章中", R.color.gaizhangzhong,
            new Integer[]{com.galrotro.viss.androidapp.R.id.details, com.galrotro.viss.androidapp.R.id.reminder, com.galrotro.viss.androidapp.R.id.log, com.galrotro.viss.androidapp.R.id.seal_cancel},
            new Integer[]{com.galrotro.viss.androidapp.R.id.details, com.galrotro.viss.androidapp.R.id.reminder, com.galrotro.viss.androidapp.R.id.log, com.galrotro.viss.androidapp.R.id.cancel},
            new Integer[]{com.galrotro.viss.androidapp.R.id.details, com.galrotro.viss.androidapp.R.id.reminder, com.galrotro.viss.androidapp.R.id.log, com.galrotro.viss.androidapp.R.id.seal_cancel}),

    GZCXZ(9L, "盖章撤销中", R.color.chexiaozhong,
            new Integer[]{com.galrotro.viss.androidapp.R.id.details, com.galrotro.viss.androidapp.R.id.log},
            new Integer[]{com.galrotro.viss.androidapp.R.id.details, com.galrotro.viss.androidapp.R.id.log},
            new Integer[]{com.galrotro.viss.androidapp.R.id.details, com.galrotro.viss.androidapp.R.id.log, com.galrotro.viss.androidapp.R.id.cancel}),

    YCX(10L, "已撤销", R.color.chexiaozhong,
            new Integer[]{com.galrotro.viss.androidapp.R.id.details, com.galrotro.viss.androidapp.R.id.log},
            new Integer[]{com.galrotro.viss.androidapp.R.id.details, com.galrotro.viss.androidapp.R.id.log},
            new Integer[]{com.galrotro.viss.androidapp.R.id.details, com.galrotro.viss.androidapp.R.id.log}),

    /**
     * The third list drops print and client, leaving only details and log.
     */
    YGZ(11L, "已盖章", R.color.gaizhangwancheng,
            new Integer[]{com.galrotro.viss.androidapp.R.id.details, com.galrotro.viss.androidapp.R.id.print, com.galrotro.viss.androidapp.R.id.log, com.galrotro.viss.androidapp.R.id.client},
            new Integer[]{com.galrotro.viss.androidapp.R.id.details, com.galrotro.viss.androidapp.R.id.print, com.galrotro.viss.androidapp.R.id.log, com.galrotro.viss.androidapp.R.id.client},
            new Integer[]{com.galrotro.viss.androidapp.R.id.details,  com.galrotro.viss.androidapp.R.id.log}),

    /**
     * The first and third lists have eight ids and the second has seven; only the first holds
     * more, and the third has download in the slot where the second has print.
     */
    YWC(12L, "已完成", R.color.yiwancheng,
            new Integer[]{com.galrotro.viss.androidapp.R.id.details, com.galrotro.viss.androidapp.R.id.log, com.galrotro.viss.androidapp.R.id.client, com.galrotro.viss.androidapp.R.id.seal, com.galrotro.viss.androidapp.R.id.more, com.galrotro.viss.androidapp.R.id.sheet, com.galrotro.viss.androidapp.R.id.make_price, com.galrotro.viss.androidapp.R.id.make_price_log},
            new Integer[]{com.galrotro.viss.androidapp.R.id.details, com.galrotro.viss.androidapp.R.id.print, com.galrotro.viss.androidapp.R.id.log, com.galrotro.viss.androidapp.R.id.client, com.galrotro.viss.androidapp.R.id.seal,com.galrotro.viss.androidapp.R.id.make_price, com.galrotro.viss.androidapp.R.id.make_price_log},
            new Integer[]{com.galrotro.viss.androidapp.R.id.details, com.galrotro.viss.androidapp.R.id.download, com.galrotro.viss.androidapp.R.id.log, com.galrotro.viss.androidapp.R.id.client, com.galrotro.viss.androidapp.R.id.sheet, com.galrotro.viss.androidapp.R.id.seal,com.galrotro.viss.androidapp.R.id.make_price, com.galrotro.viss.androidapp.R.id.make_price_log}),

    /**
     * All three lists include reinquiry; only the third adds cancel.
     */
    WFPG(13L, "无法评估", R.color.wufapinggu,
            new Integer[]{com.galrotro.viss.androidapp.R.id.details, com.galrotro.viss.androidapp.R.id.reinquiry,com.galrotro.viss.androidapp.R.id.log},
            new Integer[]{com.galrotro.viss.androidapp.R.id.details, com.galrotro.viss.androidapp.R.id.reinquiry,com.galrotro.viss.androidapp.R.id.log},
            new Integer[]{com.galrotro.viss.androidapp.R.id.details,com.galrotro.viss.androidapp.R.id.reinquiry, com.galrotro.viss.androidapp.R.id.log,com.galrotro.viss.androidapp.R.id.cancel}),

    YGQ(14L, "已过期", R.color.yiguoqi,
            new Integer[]{com.galrotro.viss.androidapp.R.id.details, com.galrotro.viss.androidapp.R.id.log},
            new Integer[]{com.galrotro.viss.androidapp.R.id.details, com.galrotro.viss.androidapp.R.id.log},
            new Integer[]{com.galrotro.viss.androidapp.R.id.details,com.galrotro.viss.androidapp.R.id.log, com.galrotro.viss.androidapp.R.id.cancel}),

    /**
     * From the same four base ids, the second list adds upload and the third adds more.
     */
    DCK(15L, "待查勘", R.color.daifenpei,
            new Integer[]{com.galrotro.viss.androidapp.R.id.details, com.galrotro.viss.androidapp.R.id.reminder, com.galrotro.viss.androidapp.R.id.log, com.galrotro.viss.androidapp.R.id.cancel},
            new Integer[]{com.galrotro.viss.androidapp.R.id.details, com.galrotro.viss.androidapp.R.id.reminder, com.galrotro.viss.androidapp.R.id.log, com.galrotro.viss.androidapp.R.id.cancel, com.galrotro.viss.androidapp.R.id.upload},
            new Integer[]{com.galrotro.viss.androidapp.R.id.details, com.galrotro.viss.androidapp.R.id.reminder, com.galrotro.viss.androidapp.R.id.log, com.galrotro.viss.androidapp.R.id.cancel, com.galrotro.viss.androidapp.R.id.more}),

    CKZ(16L, "查勘中", R.color.daifenpei,
            new Integer[]{com.galrotro.viss.androidapp.R.id.details, com.galrotro.viss.androidapp.R.id.reminder, com.galrotro.viss.androidapp.R.id.log, com.galrotro.viss.androidapp.R.id.cancel, com.galrotro.viss.androidapp.R.id.make_price_log},
            new Integer[]{com.galrotro.viss.androidapp.R.id.details, com.galrotro.viss.androidapp.R.id.reminder, com.galrotro.viss.androidapp.R.id.log, com.galrotro.viss.androidapp.R.id.cancel, com.galrotro.viss.androidapp.R.id.upload, com.galrotro.viss.androidapp.R.id.make_price, com.galrotro.viss.androidapp.R.id.make_price_log},
            new Integer[]{com.galrotro.viss.androidapp.R.id.details, com.galrotro.viss.androidapp.R.id.reminder, com.galrotro.viss.androidapp.R.id.log, com.galrotro.viss.androidapp.R.id.cancel, com.galrotro.viss.androidapp.R.id.more,com.galrotro.viss.androidapp.R.id.make_price, com.galrotro.viss.androidapp.R.id.make_price_log}),

    /**
     * Last constant, so it ends with the semicolon that closes the constant list; it shares the
     * daifenpei color with DFP, DCK and CKZ.
     */
    CKCXZ(17L, "查勘撤销中", R.color.daifenpei,
            new Integer[]{com.galrotro.viss.androidapp.R.id.details, com.galrotro.viss.androidapp.R.id.log},
            new Integer[]{com.galrotro.viss.androidapp.R.id.details, com.galrotro.viss.androidapp.R.id.log},
            new Integer[]{com.galrotro.viss.androidapp.R.id.details, com.galrotro.viss.androidapp.R.id.log});
    //@formatter:on


    long stateCode;
    /**
     * Fields are package-private and not final, so code in this package can reassign them directly
     * without going through the setters.
     */
    String stateName;
    /**
     * Built from the constructor's first id array; like the other two lists it is fixed-size, so
     * add or remove throws UnsupportedOperationException while set replaces an element in place.
     */
    List<Integer> listId;
    /**
     * Built from the constructor's second id array.
     */
    List<Integer> listInquiryId;
    /**
     * Built from the constructor's third id array.
     */
    List<Integer> listReport;

    /**
     * Holds an R.color resource id, not an ARGB value, so it has to be resolved through Android
     * resources before drawing.
     */
    int color;

    /**
     * Parameters arrive as code, name, color, then the three id arrays, with color placed before
     * the arrays even though the field is declared last; each array maps in order to listId,
     * listInquiryId and listReport.
     */
    ReturnPriceStateEnum(long stateCode, String stateName, int color, Integer[] ids, Integer[] inquiryIds, Integer[] reportIds) {
        this.stateCode = stateCode;
        this.stateName = stateName;
        // Arrays.asList wraps the array without copying; since each array is created inline in the
        // constant, the list is its only holder.
        this.listId = Arrays.asList(ids);
        this.listInquiryId = Arrays.asList(inquiryIds);
        this.listReport = Arrays.asList(reportIds);
        this.color = color;

    }

    /**
     * Returns the stored list itself, so a caller calling set on it changes this constant for
     * every other reader.
     */
    public List<Integer> getListReport() {
        return listReport;
    }

    /**
     * Replaces the list for the whole app; a list passed here is stored as given, so later changes
     * the caller makes to it show through this constant.
     */
    public void setListReport(List<Integer> listReport) {
        this.listReport = listReport;
    }

    public List<Integer> getListInquiryId() {
        return listInquiryId;
    }

    public void setListInquiryId(List<Integer> listInquiryId) {
        this.listInquiryId = listInquiryId;
    }

    /**
     * ALL's code of 0 is handled like any other code, so valueByCode(0) yields ALL.
     */
    public long getStateCode() {
        return stateCode;
    }

    /**
     * Changing a code affects valueByCode straight away; setting one constant to another's code
     * makes the constant declared earlier win the lookup.
     */
    public void setStateCode(long stateCode) {
        this.stateCode = stateCode;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public List<Integer> getListId() {
        return listId;
    }

    public void setListId(List<Integer> listId) {
        this.listId = listId;
    }

    /**
     * Several constants share a color, so this value cannot be used to identify a state.
     */
    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * Scans values() in declaration order and returns the first constant whose code equals the
     * argument, e.g. 12 walks past the first twelve constants and returns YWC; values() builds a
     * new array on each call, and the scan touches at most 18 entries.
     */
    public static ReturnPriceStateEnum valueByCode(long code) {
        for (ReturnPriceStateEnum rpse : ReturnPriceStateEnum.values()) {
            if (rpse.stateCode == code) {
                return rpse;
            }
        }
        // Reached for any code with no matching constant, such as -1 or 18, so callers get null
        // rather than an exception and must check for it.
        return null;
    }
}
