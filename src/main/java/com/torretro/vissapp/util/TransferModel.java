/*
 * Builds an inquiry-sheet bean from an order's receipt detail by calling each matching setter with
 * the value from the detail's getter, one field after another. Nothing is validated or converted
 * along the way, and the detail is only read, never changed. Each call returns a new bean, so one
 * detail can be turned into several independent beans.
 */
package com.torretro.vissapp.util;

import com.torretro.vissapp.javabean.InquirySheetDetailsBean;
import com.torretro.vissapp.javabean.ReceiptDetail;

/**
 * 把订单详情里的Information(ReceiptDetail)转成询价单详情，供二次询价/补充资料时带到填写页面
 */
public class TransferModel {

    /**
     * 逐项拷贝两者共有的字段；询价单独有的状态、机构等字段保持默认值
     */
    public static InquirySheetDetailsBean transferInformationToInquirySheetDetailsBean(ReceiptDetail detail) {
        // A new bean is made on every call. Anything not set below keeps whatever
        // InquirySheetDetailsBean starts with. A null detail throws NullPointerException at the
        // first getter, before any field is copied.
        InquirySheetDetailsBean bean = new InquirySheetDetailsBean();
        bean.setId(detail.getId());
        bean.setNumber(detail.getNumber());
        bean.setProductId(detail.getProductId());
        bean.setPropertyType(detail.getPropertyType());
        bean.setStateType(detail.getStateType());
        bean.setProvince(detail.getProvince());
        bean.setCity(detail.getCity());
        bean.setCounty(detail.getCounty());
        bean.setDetailAddress(detail.getDetailAddress());
        bean.setProjectName(detail.getProjectName());
        bean.setCompanyName(detail.getCompanyName());
        bean.setContactPerson(detail.getContactPerson());
        bean.setCreateTime(detail.getCreateTime());
        bean.setCreateUser(detail.getCreateUser());
        bean.setCreateUserId(detail.getCreateUserId());
        bean.setCreateUserMobile(detail.getCreateUserMobile());
        bean.setEmail(detail.getEmail());
        bean.setMobilePhone(detail.getMobilePhone());
        bean.setProposer(detail.getProposer());
        bean.setProposerPhone(detail.getProposerPhone());
        bean.setInquirerName(detail.getInquirerName());
        bean.setAssessTotalPrice(detail.getAssessTotalPrice());
        bean.setAssessSinglePrice(detail.getAssessSinglePrice());
        bean.setFloorAcreage(detail.getFloorAcreage());
        bean.setLandAcreage(detail.getLandAcreage());
        bean.setInternalArea(detail.getInternalArea());
        bean.setTimePoint(detail.getTimePoint());
        bean.setPurchaseTime(detail.getPurchaseTime());
        bean.setPurchasePrice(detail.getPurchasePrice());
        bean.setCompletionYear(detail.getCompletionYear());
        bean.setPurpose(detail.getPurpose());
        bean.setPurposeName(detail.getPurposeName());
        bean.setObligee(detail.getObligee());
        bean.setObligeeName(detail.getObligeeName());
        bean.setLandTenureTypes(detail.getLandTenureTypes());
        bean.setLandTenureTypeName(detail.getLandTenureTypeName());
        bean.setPriceType(detail.getPriceType());
        bean.setAssessExplain(detail.getAssessExplain());
        bean.setRemarks(detail.getRemarks());
        // Boolean fields are read through is-prefixed getters instead of get-prefixed ones.
        bean.setNeedSeal(detail.isNeedSeal());
        // The getter and setter names differ here (isOrientation against setIsOrientation), so
        // renaming either side must keep this pair matched.
        bean.setIsOrientation(detail.isOrientation());
        bean.setOrientationLinkMan(detail.getOrientationLinkMan());
        bean.setOrientationPhone(detail.getOrientationPhone());
        bean.setSupplementaryMsg(detail.getSupplementaryMsg());
        return bean;
    }
}
