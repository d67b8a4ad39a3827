/*
 * Describes one report entry of a category, with its category id, last update time, and pdf and
 * xls references. It serves both as a Gson target inside MyDataCategoryData pages and as an
 * ORMLite row keyed by id. The column names equal the JSON keys, so the same snake_case names
 * appear in both mappings.
 */
package com.mibevo.internal.model;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

public class MyDataCategoryDataData {

    /**
     * Primary key of the stored row, taken from the JSON id. Entries that arrive with the same id
     * refer to the same stored row.
     */
    @SerializedName("id")
    @DatabaseField(id = true, columnName = "id", canBeNull = false)
    private int id;

    @SerializedName("report_category_id")
    @DatabaseField(columnName = "report_category_id")
    private int reportCategoryId;

    @SerializedName("updated_at")
    @DatabaseField(columnName = "updated_at")
    private String updatedAt;

    /**
     * Kept as plain strings; nothing here checks their form.
     */
    @SerializedName("pdf_format")
    @DatabaseField(columnName = "pdf_format")
    private String pdfFormat;

    @SerializedName("xls_format")
    @DatabaseField(columnName = "xls_format")
    private String xlsFormat;

    @SerializedName("category_name")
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
