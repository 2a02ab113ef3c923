/*
 * Holds two lists of CityData, X and S. Each is null until its setter is called and is returned as
 * the same list that was set.
 */
package com.torretro.vissapp.javabean;

import java.util.List;

public class LoginBeanSenior {

    List<CityData> X;
    List<CityData> S;

    public List<CityData> getX() {
        return X;
    }

    public void setX(List<CityData> x) {
        X = x;
    }

    public List<CityData> getS() {
        return S;
    }

    public void setS(List<CityData> s) {
        S = s;
    }
}
