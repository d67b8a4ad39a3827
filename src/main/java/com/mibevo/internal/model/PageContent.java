/*
 * Maps a stored page content row keyed by id. It links to a page through pageId and to a content
 * type through contentTypeId, and keeps parentId as text.
 */
package com.mibevo.internal.model;

import com.j256.ormlite.field.DatabaseField;

public class PageContent {

    @DatabaseField(id = true, columnName = "Id", canBeNull = false, unique = true, index = true)
    public int id;

    @DatabaseField(columnName = "CreatedAt")
    public String createdAt;

    @DatabaseField(columnName = "UpdatedAt")
    public String updatedAt;

    @DatabaseField(columnName = "ContentTypeId")
    public int contentTypeId;

    @DatabaseField(columnName = "PageId")
    public int pageId;

    @DatabaseField(columnName = "ParentId")
    public String parentId;
}
