// Stand-in for the HiPermission library's PermissionItem: one permission to check. The name and icon are for
// the library's dialog, which this stand-in does not show.
package me.weyye.hipermission;

public class PermissionItem {
    final String permission;

    public PermissionItem(String permission, String permissionName, int permissionIconRes) {
        this.permission = permission;
    }
}
