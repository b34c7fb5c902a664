// Stand-in for the publisher's banner-ad fragment: it stands where the banner would be and shows none.
package com.bestify.banner;

import android.support.v4.app.Fragment;

public class BannerFragment extends Fragment {
}
