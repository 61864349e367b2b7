package com.qq.e.comm.plugin.placeholder.detail;

/**
 * The detail block of an ad's placeholder page, handed whole into a template's data
 * (ReportBuilder.setDetail).
 */
public class DetailData {
}
