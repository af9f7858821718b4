package androidx.navigation.common;

public final class R {

  private R() {}

  public static final class attr {
    /**
     * Intent action the deep link should be associated with.
     */
    public static final int action=0x7f030002;

    /**
     * The NavDestination that should be shown for this action
     */
    public static final int destination=0x7f030198;

    /**
     * Animation resource to use for entering the destination
     */
    public static final int enterAnim=0x7f0301d1;

    /**
     * Animation resource to use for exiting the current destination
     */
    public static final int exitAnim=0x7f0301dc;

    /**
     * Whether or not multiple instances of this destination or action  should exist at the top of the stack.
     */
    public static final int launchSingleTop=0x7f03029c;

    /**
     * Animation resource to use for this action upon popping instead of the corresponding enterAnim. If this is unspecified, defaults to exitAnim.
     */
    public static final int popEnterAnim=0x7f0303be;

    /**
     * Animation resource to use for this action upon popping instead of the corresponding exitAnim. If this is unspecified, defaults to enterAnim.
     */
    public static final int popExitAnim=0x7f0303bf;

    /**
     * The destination to pop up to when this action is triggered.
     */
    public static final int popUpTo=0x7f0303c0;

    /**
     * Specifies whether the popUpTo destination should be popped off the stack.
     */
    public static final int popUpToInclusive=0x7f0303c1;

    /**
     * Specifies if the state of all destinations between this action's destination and the popUpTo destination  should be saved for later restoration.
     */
    public static final int popUpToSaveState=0x7f0303c2;

    /**
     * Specifies if the previously saved state of the destinations should be restored.
     */
    public static final int restoreState=0x7f0303e4;

    /**
     * The type of the argument.
     */
    public static final int argType=0x7f03003f;

    /**
     * Specify that this navigation argument is allowed to hold a null value. If this is unspecified, defaults to false.
     */
    public static final int nullable=0x7f030392;

    /**
     * The route of the destination.
     */
    public static final int route=0x7f0303ea;

    /**
     * Reference to the initial destination of the navigation graph.
     */
    public static final int startDestination=0x7f030436;

    /**
     * The MIME type of the deep link.
     */
    public static final int mimeType=0x7f03034d;

    /**
     * The URI of the deep link.
     */
    public static final int uri=0x7f030514;

    private attr() {}
  }

  public static final class styleable {
    /**
     * <p>Attributes that can be used with a NavAction.
     * <p>Includes the following attributes:
     *   <table border="2">
     *   <colgroup align="left" />
     *   <colgroup align="left" />
     *   <colgroup align="left" />
     *   <tr><th>Attribute</th><th>Description</th></tr>
     *   <tr><td><code>{@link #NavAction_android_id android:id}</code></td><td>The destination or action's id</td></tr>
     *   <tr><td><code>{@link #NavAction_destination destination}</code></td><td>The NavDestination that should be shown for this action</td></tr>
     *   <tr><td><code>{@link #NavAction_enterAnim enterAnim}</code></td><td>Animation resource to use for entering the destination</td></tr>
     *   <tr><td><code>{@link #NavAction_exitAnim exitAnim}</code></td><td>Animation resource to use for exiting the current destination</td></tr>
     *   <tr><td><code>{@link #NavAction_launchSingleTop launchSingleTop}</code></td><td>Whether or not multiple instances of this destination or action  should exist at the top of the stack.</td></tr>
     *   <tr><td><code>{@link #NavAction_popEnterAnim popEnterAnim}</code></td><td>Animation resource to use for this action upon popping instead of the corresponding enterAnim.</td></tr>
     *   <tr><td><code>{@link #NavAction_popExitAnim popExitAnim}</code></td><td>Animation resource to use for this action upon popping instead of the corresponding exitAnim.</td></tr>
     *   <tr><td><code>{@link #NavAction_popUpTo popUpTo}</code></td><td>The destination to pop up to when this action is triggered.</td></tr>
     *   <tr><td><code>{@link #NavAction_popUpToInclusive popUpToInclusive}</code></td><td>Specifies whether the popUpTo destination should be popped off the stack.</td></tr>
     *   <tr><td><code>{@link #NavAction_popUpToSaveState popUpToSaveState}</code></td><td>Specifies if the state of all destinations between this action's destination and the popUpTo destination  should be saved for later restoration.</td></tr>
     *   <tr><td><code>{@link #NavAction_restoreState restoreState}</code></td><td>Specifies if the previously saved state of the destinations should be restored.</td></tr>
     *   </table>
     * @see #NavAction_android_id
     * @see #NavAction_destination
     * @see #NavAction_enterAnim
     * @see #NavAction_exitAnim
     * @see #NavAction_launchSingleTop
     * @see #NavAction_popEnterAnim
     * @see #NavAction_popExitAnim
     * @see #NavAction_popUpTo
     * @see #NavAction_popUpToInclusive
     * @see #NavAction_popUpToSaveState
     * @see #NavAction_restoreState
     */
    public static final int[] NavAction={
      0x010100d0, 0x7f030198, 0x7f0301d1, 0x7f0301dc,
      0x7f03029c, 0x7f0303be, 0x7f0303bf, 0x7f0303c0,
      0x7f0303c1, 0x7f0303c2, 0x7f0303e4 };
    /**
     * <code>NavAction_android_id</code> is the index of <code>#NavAction</code>'s <code>android:id</code> attribute.
     */
    public static final int NavAction_android_id=0;
    /**
     * <code>NavAction_destination</code> is the index of <code>#NavAction</code>'s <code>destination</code> attribute.
     */
    public static final int NavAction_destination=1;
    /**
     * <code>NavAction_enterAnim</code> is the index of <code>#NavAction</code>'s <code>enterAnim</code> attribute.
     */
    public static final int NavAction_enterAnim=2;
    /**
     * <code>NavAction_exitAnim</code> is the index of <code>#NavAction</code>'s <code>exitAnim</code> attribute.
     */
    public static final int NavAction_exitAnim=3;
    /**
     * <code>NavAction_launchSingleTop</code> is the index of <code>#NavAction</code>'s <code>launchSingleTop</code> attribute.
     */
    public static final int NavAction_launchSingleTop=4;
    /**
     * <code>NavAction_popEnterAnim</code> is the index of <code>#NavAction</code>'s <code>popEnterAnim</code> attribute.
     */
    public static final int NavAction_popEnterAnim=5;
    /**
     * <code>NavAction_popExitAnim</code> is the index of <code>#NavAction</code>'s <code>popExitAnim</code> attribute.
     */
    public static final int NavAction_popExitAnim=6;
    /**
     * <code>NavAction_popUpTo</code> is the index of <code>#NavAction</code>'s <code>popUpTo</code> attribute.
     */
    public static final int NavAction_popUpTo=7;
    /**
     * <code>NavAction_popUpToInclusive</code> is the index of <code>#NavAction</code>'s <code>popUpToInclusive</code> attribute.
     */
    public static final int NavAction_popUpToInclusive=8;
    /**
     * <code>NavAction_popUpToSaveState</code> is the index of <code>#NavAction</code>'s <code>popUpToSaveState</code> attribute.
     */
    public static final int NavAction_popUpToSaveState=9;
    /**
     * <code>NavAction_restoreState</code> is the index of <code>#NavAction</code>'s <code>restoreState</code> attribute.
     */
    public static final int NavAction_restoreState=10;

    /**
     * <p>Attributes that can be used with a NavArgument.
     * <p>Includes the following attributes:
     *   <table border="2">
     *   <colgroup align="left" />
     *   <colgroup align="left" />
     *   <colgroup align="left" />
     *   <tr><th>Attribute</th><th>Description</th></tr>
     *   <tr><td><code>{@link #NavArgument_android_name android:name}</code></td><td>The name of the argument.</td></tr>
     *   <tr><td><code>{@link #NavArgument_android_defaultValue android:defaultValue}</code></td><td>The default value of the argument.</td></tr>
     *   <tr><td><code>{@link #NavArgument_argType argType}</code></td><td>The type of the argument.</td></tr>
     *   <tr><td><code>{@link #NavArgument_nullable nullable}</code></td><td>Specify that this navigation argument is allowed to hold a null value.</td></tr>
     *   </table>
     * @see #NavArgument_android_name
     * @see #NavArgument_android_defaultValue
     * @see #NavArgument_argType
     * @see #NavArgument_nullable
     */
    public static final int[] NavArgument={
      0x01010003, 0x010101ed, 0x7f03003f, 0x7f030392 };
    /**
     * <code>NavArgument_android_name</code> is the index of <code>#NavArgument</code>'s <code>android:name</code> attribute.
     */
    public static final int NavArgument_android_name=0;
    /**
     * <code>NavArgument_android_defaultValue</code> is the index of <code>#NavArgument</code>'s <code>android:defaultValue</code> attribute.
     */
    public static final int NavArgument_android_defaultValue=1;
    /**
     * <code>NavArgument_argType</code> is the index of <code>#NavArgument</code>'s <code>argType</code> attribute.
     */
    public static final int NavArgument_argType=2;
    /**
     * <code>NavArgument_nullable</code> is the index of <code>#NavArgument</code>'s <code>nullable</code> attribute.
     */
    public static final int NavArgument_nullable=3;

    /**
     * <p>Attributes that can be used with a NavDeepLink.
     * <p>Includes the following attributes:
     *   <table border="2">
     *   <colgroup align="left" />
     *   <colgroup align="left" />
     *   <colgroup align="left" />
     *   <tr><th>Attribute</th><th>Description</th></tr>
     *   <tr><td><code>{@link #NavDeepLink_action action}</code></td><td>Intent action the deep link should be associated with.</td></tr>
     *   <tr><td><code>{@link #NavDeepLink_android_autoVerify android:autoVerify}</code></td><td></td></tr>
     *   <tr><td><code>{@link #NavDeepLink_mimeType mimeType}</code></td><td>The MIME type of the deep link.</td></tr>
     *   <tr><td><code>{@link #NavDeepLink_uri uri}</code></td><td>The URI of the deep link.</td></tr>
     *   </table>
     * @see #NavDeepLink_action
     * @see #NavDeepLink_android_autoVerify
     * @see #NavDeepLink_mimeType
     * @see #NavDeepLink_uri
     */
    public static final int[] NavDeepLink={
      0x010104ee, 0x7f030002, 0x7f03034d, 0x7f030514 };
    /**
     * <code>NavDeepLink_action</code> is the index of <code>#NavDeepLink</code>'s <code>action</code> attribute.
     */
    public static final int NavDeepLink_action=1;
    /**
     * <code>NavDeepLink_android_autoVerify</code> is the index of <code>#NavDeepLink</code>'s <code>android:autoVerify</code> attribute.
     */
    public static final int NavDeepLink_android_autoVerify=0;
    /**
     * <code>NavDeepLink_mimeType</code> is the index of <code>#NavDeepLink</code>'s <code>mimeType</code> attribute.
     */
    public static final int NavDeepLink_mimeType=2;
    /**
     * <code>NavDeepLink_uri</code> is the index of <code>#NavDeepLink</code>'s <code>uri</code> attribute.
     */
    public static final int NavDeepLink_uri=3;

    /**
     * <p>Attributes that can be used with a NavGraphNavigator.
     * <p>Includes the following attribute:
     *   <table border="2">
     *   <colgroup align="left" />
     *   <colgroup align="left" />
     *   <colgroup align="left" />
     *   <tr><th>Attribute</th><th>Description</th></tr>
     *   <tr><td><code>{@link #NavGraphNavigator_startDestination startDestination}</code></td><td>Reference to the initial destination of the navigation graph.</td></tr>
     *   </table>
     * @see #NavGraphNavigator_startDestination
     */
    public static final int[] NavGraphNavigator={
      0x7f030436
    };
    /**
     * <code>NavGraphNavigator_startDestination</code> is the index of <code>#NavGraphNavigator</code>'s <code>startDestination</code> attribute.
     */
    public static final int NavGraphNavigator_startDestination=0;

    /**
     * <p>Attributes that can be used with a Navigator.
     * <p>Includes the following attributes:
     *   <table border="2">
     *   <colgroup align="left" />
     *   <colgroup align="left" />
     *   <colgroup align="left" />
     *   <tr><th>Attribute</th><th>Description</th></tr>
     *   <tr><td><code>{@link #Navigator_android_id android:id}</code></td><td>The destination or action's id</td></tr>
     *   <tr><td><code>{@link #Navigator_android_label android:label}</code></td><td></td></tr>
     *   <tr><td><code>{@link #Navigator_route route}</code></td><td></td></tr>
     *   </table>
     * @see #Navigator_android_id
     * @see #Navigator_android_label
     * @see #Navigator_route
     */
    public static final int[] Navigator={
      0x01010001, 0x010100d0, 0x7f0303ea
    };
    /**
     * <code>Navigator_android_id</code> is the index of <code>#Navigator</code>'s <code>android:id</code> attribute.
     */
    public static final int Navigator_android_id=1;
    /**
     * <code>Navigator_android_label</code> is the index of <code>#Navigator</code>'s <code>android:label</code> attribute.
     */
    public static final int Navigator_android_label=0;
    /**
     * <code>Navigator_route</code> is the index of <code>#Navigator</code>'s <code>route</code> attribute.
     */
    public static final int Navigator_route=2;

    private styleable() {}
  }
}
