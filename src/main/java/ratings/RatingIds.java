/*
 * Holds integer view ids for the rating layouts as static constants. RatingManager's builder takes
 * fragment_rating_rating_bar as its default RatingBar id. RatingDialogFragment then passes that id
 * to findViewById on the inflated layout, so it has to match the RatingBar in the default rating
 * layout. Every other field is initialized in its declaration, which makes it a compile-time
 * constant that Java copies into the code that uses it.
 */
package ratings;

/**
 * Ids used into the rating layouts.
 */
public final class RatingIds {

  /**
   * Nothing in this class checks these numbers; each is read only where other code refers to it by
   * name.
   */
  public static final int action_bar = 0x7f0a000c;

  public static final int action_bar_activity_content = 0x7f0a000d;

  public static final int action_bar_container = 0x7f0a000e;

  public static final int action_bar_root = 0x7f0a000f;

  public static final int action_bar_spinner = 0x7f0a0010;

  public static final int action_bar_subtitle = 0x7f0a0011;

  public static final int action_bar_title = 0x7f0a0012;

  public static final int action_context_bar = 0x7f0a0014;

  public static final int action_menu_divider = 0x7f0a0017;

  public static final int action_menu_presenter = 0x7f0a0018;

  public static final int action_mode_bar = 0x7f0a0019;

  public static final int action_mode_bar_stub = 0x7f0a001a;

  public static final int action_mode_close_button = 0x7f0a001b;

  public static final int activity_chooser_view_content = 0x7f0a0034;

  public static final int always = 0x7f0a0097;

  public static final int beginning = 0x7f0a00b9;

  public static final int checkbox = 0x7f0a00e1;

  public static final int collapseActionView = 0x7f0a00e6;

  public static final int decor_content_parent = 0x7f0a0110;

  public static final int default_activity_button = 0x7f0a0116;

  public static final int dialog = 0x7f0a011f;

  public static final int disableHome = 0x7f0a0134;

  public static final int edit_query = 0x7f0a013b;

  public static final int end = 0x7f0a0140;

  public static final int expand_activities_button = 0x7f0a0145;

  public static final int expanded_menu = 0x7f0a0146;

  /**
   * Declared blank final and assigned in the static block, so it is not a constant expression:
   * readers fetch it at run time after the class initializes, rather than having the number copied
   * into their own code.
   */
  public static final int fragment_rating_rating_bar;

  public static final int home = 0x7f0a0177;

  public static final int homeAsUp = 0x7f0a0178;

  public static final int icon = 0x7f0a0179;

  public static final int ifRoom = 0x7f0a017c;

  public static final int image = 0x7f0a017d;

  public static final int listMode = 0x7f0a01b1;

  public static final int list_item = 0x7f0a01b5;

  public static final int middle = 0x7f0a01d5;

  public static final int never = 0x7f0a01e9;

  public static final int none = 0x7f0a01ea;

  public static final int normal = 0x7f0a01eb;

  public static final int progress_circular = 0x7f0a0267;

  public static final int progress_horizontal = 0x7f0a0268;

  public static final int radio = 0x7f0a026d;

  public static final int search_badge = 0x7f0a031c;

  public static final int search_bar = 0x7f0a031d;

  public static final int search_button = 0x7f0a031e;

  public static final int search_close_btn = 0x7f0a031f;

  public static final int search_edit_frame = 0x7f0a0320;

  public static final int search_go_btn = 0x7f0a0321;

  public static final int search_mag_icon = 0x7f0a0322;

  public static final int search_plate = 0x7f0a0323;

  public static final int search_src_text = 0x7f0a0324;

  public static final int search_voice_btn = 0x7f0a0325;

  public static final int shortcut = 0x7f0a0335;

  public static final int showCustom = 0x7f0a0336;

  public static final int showHome = 0x7f0a0337;

  public static final int showTitle = 0x7f0a0338;

  public static final int split_action_bar = 0x7f0a0353;

  public static final int submit_area = 0x7f0a035e;

  public static final int tabMode = 0x7f0a0360;

  public static final int title = 0x7f0a0378;

  public static final int up = 0x7f0a0397;

  public static final int useLogo = 0x7f0a0398;

  public static final int withText = 0x7f0a03bd;

  public static final int wrap_content = 0x7f0a03bf;

  static {
    // A blank static final must be assigned exactly once before class initialization ends; without
    // this assignment the class does not compile.
    fragment_rating_rating_bar = 0x7f0a0153;
  }
}
