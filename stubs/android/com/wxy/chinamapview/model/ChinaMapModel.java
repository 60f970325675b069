// Small stand-in for ChinaMapView (com.wxy.chinamapview), which isn't served by the registries here; written from the app's calls.
package com.wxy.chinamapview.model;

import java.util.ArrayList;
import java.util.List;

/** The provinces of the map (34 provincial-level divisions, short Chinese names). */
public class ChinaMapModel {
    private static final String[] NAMES = {"\u5317\u4eac", "\u5929\u6d25", "\u6cb3\u5317", "\u5c71\u897f", "\u5185\u8499\u53e4", "\u8fbd\u5b81", "\u5409\u6797", "\u9ed1\u9f99\u6c5f", "\u4e0a\u6d77", "\u6c5f\u82cf", "\u6d59\u6c5f", "\u5b89\u5fbd", "\u798f\u5efa", "\u6c5f\u897f", "\u5c71\u4e1c", "\u6cb3\u5357", "\u6e56\u5317", "\u6e56\u5357", "\u5e7f\u4e1c", "\u5e7f\u897f", "\u6d77\u5357", "\u91cd\u5e86", "\u56db\u5ddd", "\u8d35\u5dde", "\u4e91\u5357", "\u897f\u85cf", "\u9655\u897f", "\u7518\u8083", "\u9752\u6d77", "\u5b81\u590f", "\u65b0\u7586", "\u53f0\u6e7e", "\u9999\u6e2f", "\u6fb3\u95e8"};
    private final List<ProvinceModel> provincesList = new ArrayList<>();

    public ChinaMapModel() {
        for (String n : NAMES) provincesList.add(new ProvinceModel(n));
    }

    public List<ProvinceModel> getProvincesList() { return provincesList; }
}
