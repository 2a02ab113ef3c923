/*
 * Carries two string conditions, property rights nature and planned use, in private fields with
 * plain getters and setters. Neither value is validated, and both read null until set.
 */
package com.torretro.vissapp.javabean;

public class CommenConditionLoadUtility {
    
    /**
     * 产权性质
     */
    private String CoownershipCircumstance;
    
    /**
     * 规划用途
     */
    private String PlanningPurpose;

    public String getCoownershipCircumstance() {
        return CoownershipCircumstance;
    }

    public void setCoownershipCircumstance(String coownershipCircumstance) {
        CoownershipCircumstance = coownershipCircumstance;
    }

    public String getPlanningPurpose() {
        return PlanningPurpose;
    }

    public void setPlanningPurpose(String planningPurpose) {
        PlanningPurpose = planningPurpose;
    }
    
}
