// Stands in for UltimateTabLayout's IFTabAdapter: a tab's title and icon.
package com.athbk.ultimatetablayout;

public interface IFTabAdapter {
    String getTitle(int position);

    int getIcon(int position);
}
