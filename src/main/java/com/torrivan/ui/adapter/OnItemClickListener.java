/*
 * Callback receiving a clicked row's view and its adapter position.
 */
package com.torrivan.ui.adapter;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
