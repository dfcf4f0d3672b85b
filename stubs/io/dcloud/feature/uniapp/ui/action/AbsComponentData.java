// Stand-in for the uni-app host runtime: the data a view is created from.
package io.dcloud.feature.uniapp.ui.action;

public class AbsComponentData {
}
