package com.selreno.co;

/**
 * Told by a thumbnail's view holder which photo was tapped.
 */
public interface PhotoClickListener {
    void openPhoto(int position);
}
