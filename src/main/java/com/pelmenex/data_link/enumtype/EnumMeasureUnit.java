package com.pelmenex.data_link.enumtype;

public enum EnumMeasureUnit {
    Metric,
    Imperial
}
