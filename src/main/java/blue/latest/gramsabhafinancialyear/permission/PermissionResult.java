/*
 * Callback contract with one method for each permission outcome: granted, denied, and forever
 * denied.
 */
package blue.latest.gramsabhafinancialyear.permission;

public interface PermissionResult {

    public void permissionGranted();

    public void permissionDenied();

    public void permissionForeverDenied();
}
