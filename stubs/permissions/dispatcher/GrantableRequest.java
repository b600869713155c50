// Stand-in for PermissionsDispatcher's GrantableRequest: a pending permission request that can be asked again, cancelled, or run once granted.
package permissions.dispatcher;

public interface GrantableRequest {

    void proceed();

    void cancel();

    void grant();
}
