package com.chad.library.adapter.base.entity;

/** Stand-in for BaseRecyclerViewAdapterHelper 2.x's MultiItemEntity (not served): an item's view type. */
public interface MultiItemEntity {
    int getItemType();
}
