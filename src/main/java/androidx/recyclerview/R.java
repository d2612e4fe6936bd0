package androidx.recyclerview;

public final class R {
  private R() {}

  public static final class attr {
    private attr() {}

    public static int fastScrollEnabled = 0x7f0301e8;

    public static int fastScrollHorizontalThumbDrawable = 0x7f0301e9;

    public static int fastScrollHorizontalTrackDrawable = 0x7f0301ea;

    public static int fastScrollVerticalThumbDrawable = 0x7f0301eb;

    public static int fastScrollVerticalTrackDrawable = 0x7f0301ec;

    public static int layoutManager = 0x7f030297;

    public static int recyclerViewStyle = 0x7f0303df;

    public static int reverseLayout = 0x7f0303e6;

    public static int spanCount = 0x7f030438;

    public static int stackFromEnd = 0x7f030479;
  }

  public static final class dimen {
    private dimen() {}

    public static int fastscroll_default_thickness = 0x7f0700a4;

    public static int fastscroll_margin = 0x7f0700a5;

    public static int fastscroll_minimum_range = 0x7f0700a6;

    public static int item_touch_helper_max_drag_scroll_per_frame = 0x7f0700bd;

    public static int item_touch_helper_swipe_escape_max_velocity = 0x7f0700be;

    public static int item_touch_helper_swipe_escape_velocity = 0x7f0700bf;
  }

  public static final class id {
    private id() {}

    public static int item_touch_helper_previous_elevation = 0x7f0a01ce;
  }

  public static final class styleable {
    private styleable() {}

    public static int[] RecyclerView = new int[] {16842948, 16842987, 16842993, 0x7f0301e8, 0x7f0301e9, 0x7f0301ea, 0x7f0301eb, 0x7f0301ec, 0x7f030297, 0x7f0303e6, 0x7f030438, 0x7f030479};

    public static int RecyclerView_android_clipToPadding = 1;

    public static int RecyclerView_android_descendantFocusability = 2;

    public static int RecyclerView_android_orientation = 0;

    public static int RecyclerView_fastScrollEnabled = 3;

    public static int RecyclerView_fastScrollHorizontalThumbDrawable = 4;

    public static int RecyclerView_fastScrollHorizontalTrackDrawable = 5;

    public static int RecyclerView_fastScrollVerticalThumbDrawable = 6;

    public static int RecyclerView_fastScrollVerticalTrackDrawable = 7;

    public static int RecyclerView_layoutManager = 8;

    public static int RecyclerView_reverseLayout = 9;

    public static int RecyclerView_spanCount = 10;

    public static int RecyclerView_stackFromEnd = 11;
  }
}
