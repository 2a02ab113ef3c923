/*
 * Holds a single price inquiry result, the AssessData kept under Data.
 */
package com.torretro.vissapp.javabean;

/**询价价格
 */

public class Assess {
    private AssessData Data;

    public AssessData getData() {
        return Data;
    }

    public void setData(AssessData Data) {
        this.Data = Data;
    }
}
