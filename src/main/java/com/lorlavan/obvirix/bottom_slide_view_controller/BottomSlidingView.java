package com.lorlavan.obvirix.bottom_slide_view_controller;

/**
 * Bottom sliding panel; only held as a field type by ViewPagerHandling.
 */
public class BottomSlidingView {
}
