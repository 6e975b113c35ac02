// Stand-in for SpinnerData of the nk.mobileapps spinner library, which no registry serves:
// FaTaActivity names the type only, so it holds nothing.
package nk.mobileapps.spinnerlib;

public class SpinnerData {
}
