package net.lucode.hackware.magicindicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MagicIndicator's FragmentContainerHelper (not served): for screens that switch fragments
 * themselves instead of using a ViewPager, tells the attached indicators which page is now selected.
 */
public class FragmentContainerHelper {

    private final List<MagicIndicator> indicators = new ArrayList<>();

    public void attachMagicIndicator(MagicIndicator indicator) {
        indicators.add(indicator);
    }

    /** Selects the page with the indicator line moving over. */
    public void handlePageSelected(int position) {
        handlePageSelected(position, true);
    }

    public void handlePageSelected(int position, boolean smooth) {
        for (MagicIndicator indicator : indicators) {
            indicator.onPageSelected(position, smooth);
        }
    }
}
