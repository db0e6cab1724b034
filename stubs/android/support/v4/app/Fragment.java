package android.support.v4.app;

/**
 * Stand-in for the support library's Fragment, which is not served as a jar: ARouter's route processor
 * looks this type up. The app's fragments are the platform's, so it is empty.
 */
public class Fragment {
}
