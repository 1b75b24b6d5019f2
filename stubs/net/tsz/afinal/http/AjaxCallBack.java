// Stand-in for afinal's HTTP callback (outside code no registry serves).
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {
	public void onSuccess(T t) {
	}
}
