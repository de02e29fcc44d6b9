package androidx.recyclerview;

public final class R {
  private R() {}

  public static final class attr {
    public static final int fastScrollEnabled = 0x7f03012e;
    public static final int fastScrollHorizontalThumbDrawable = 0x7f03012f;
    public static final int fastScrollHorizontalTrackDrawable = 0x7f030130;
    public static final int fastScrollVerticalThumbDrawable = 0x7f030131;
    public static final int fastScrollVerticalTrackDrawable = 0x7f030132;
    public static final int layoutManager = 0x7f0301b6;
    public static final int recyclerViewStyle = 0x7f030269;
    public static final int reverseLayout = 0x7f03026e;
    public static final int spanCount = 0x7f03028a;
    public static final int stackFromEnd = 0x7f030290;

    private attr() {}
  }

  public static final class dimen {
    public static final int fastscroll_default_thickness = 0x7f060212;
    public static final int fastscroll_margin = 0x7f060213;
    public static final int fastscroll_minimum_range = 0x7f060214;
    public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f06021c;
    public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f06021d;
    public static final int item_touch_helper_swipe_escape_velocity = 0x7f06021e;

    private dimen() {}
  }

  public static final class id {
    public static final int item_touch_helper_previous_elevation = 0x7f08010a;

    private id() {}
  }

  public static final class styleable {
    public static final int[] RecyclerView = {
      0x10100c4, 0x10100eb, 0x10100f1, 0x7f03012e, 0x7f03012f,
      0x7f030130, 0x7f030131, 0x7f030132, 0x7f0301b6, 0x7f03026e,
      0x7f03028a, 0x7f030290
    };
    public static final int RecyclerView_android_clipToPadding = 1;
    public static final int RecyclerView_android_descendantFocusability = 2;
    public static final int RecyclerView_android_orientation = 0;
    public static final int RecyclerView_fastScrollEnabled = 3;
    public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
    public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
    public static final int RecyclerView_fastScrollVerticalThumbDrawable = 6;
    public static final int RecyclerView_fastScrollVerticalTrackDrawable = 7;
    public static final int RecyclerView_layoutManager = 8;
    public static final int RecyclerView_reverseLayout = 9;
    public static final int RecyclerView_spanCount = 10;
    public static final int RecyclerView_stackFromEnd = 11;

    private styleable() {}
  }
}
