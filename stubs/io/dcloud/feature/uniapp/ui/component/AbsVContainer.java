// Stand-in for the uni-app host runtime: the container a view is placed in.
package io.dcloud.feature.uniapp.ui.component;

public class AbsVContainer {
}
