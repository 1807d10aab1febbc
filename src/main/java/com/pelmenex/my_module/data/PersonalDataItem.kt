/*
 * Models one row of a multi-type list: a data type with title and image resource ids, plus a
 * mutable uiType, content and new-message flag; uiType is returned as the row's view type.
 */
package com.pelmenex.my_module.data

import com.chad.library.adapter.base.entity.MultiItemEntity

class PersonalDataItem(val dataType: PersonalDataType, val titleNameResource: Int, val imgResource: Int) : MultiItemEntity {
    var hasNewMsg = false

    enum class PersonalDataType {
        GOAL,
        GUIDE,
        HELP,
        PRODUCTS,
        BONUS,
        FACEBOOK,
        YOUTUBE,
        TWITTER,
        LINK,
        SETTING,
        BACKGROUND,
        SIGN_IN,
        SHOP,
    }

    var uiType = 0
    var content = ""
    override fun getItemType(): Int {
        return uiType
    }

    /**
     * Equality and hashCode use dataType alone, so two items of the same type are equal even when
     * titles, images, content or flags differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as PersonalDataItem
        if (dataType != other.dataType) return false
        return true
    }

    override fun hashCode(): Int {
        return dataType.hashCode()
    }


}
