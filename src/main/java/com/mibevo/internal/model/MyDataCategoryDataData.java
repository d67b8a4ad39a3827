package com.mibevo.internal.model;

import com.google.gson.a.c_2;
import com.j256.ormlite.field.DatabaseField;

/**
 * Report entry keyed by the server id, which also serves as its database primary key. The pdf and
 * xls values are stored as given.
 */
public class MyDataCategoryDataData {

    @c_2(a = "id")
    @DatabaseField(id = true, columnName = "id", canBeNull = false)
    private int id;

    @c_2(a = "report_category_id")
    @DatabaseField(columnName = "report_category_id")
    private int reportCategoryId;

    @c_2(a = "updated_at")
    @DatabaseField(columnName = "updated_at")
    private String updatedAt;

    @c_2(a = "pdf_format")
    @DatabaseField(columnName = "pdf_format")
    private String pdfFormat;

    @c_2(a = "xls_format")
    @DatabaseField(columnName = "xls_format")
    private String xlsFormat;

    @c_2(a = "category_name")
    @DatabaseField(columnName = "category_name")
    private String categoryName;

    public MyDataCategoryDataData() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getReportCategoryId() {
        return reportCategoryId;
    }

    public void setReportCategoryId(int reportCategoryId) {
        this.reportCategoryId = reportCategoryId;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getPdfFormat() {
        return pdfFormat;
    }

    public void setPdfFormat(String pdfFormat) {
        this.pdfFormat = pdfFormat;
    }

    public String getXlsFormat() {
        return xlsFormat;
    }

    public void setXlsFormat(String xlsFormat) {
        this.xlsFormat = xlsFormat;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
