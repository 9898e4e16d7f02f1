/*
 * Responds to any change of the main network type by calling the application's networkChangeFired
 * with the application itself; the new network type is ignored.
 */
package app.dialog;

import com.brirelin.common.network.INetworkStatusMainObserver;
import com.brirelin.common.network.NetworkUtil;
import com.brirelin.template.ASimpleApplication;

public class NetworkStatusObserver implements INetworkStatusMainObserver {
	public final ASimpleApplication application;

	public NetworkStatusObserver(ASimpleApplication application) {
		this.application = application;
	}

	@Override
	public void mainNetworkStatusChanged(NetworkUtil.NetworkType newNetworkType) {
		application.networkChangeFired(application);
	}
}
