/*
 * Routes a startActivityForResult call or a runtime permission request through an invisible
 * fragment attached to the given Activity, then hands the outcome to a ResultCallback. A caller
 * builds the request with from and withRequest, and start picks the fragment type: a support
 * Fragment for FragmentActivity hosts, otherwise a platform android.app.Fragment. Both fragment
 * types forward their lifecycle and result hooks to a ResultDelegate, which keeps pending
 * callbacks keyed by request code and removes each one once it has been answered. Permission
 * outcomes come back through the same callback as an Intent carrying parallel arrays of names and
 * grant flags.
 */
package hik.business.bbg.hipublic.other;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 获取Activity调用的结果(通过startActivityForResult或者权限通过和失败的回调)
 */
public final class ActivityResultHandler {
	private final Activity          activity;
	private       Intent            intent;
	private       String[]          permissions;
	/**
	 * -1 marks that no code was chosen; start then replaces any value outside 0..65535 with a
	 * random one.
	 */
	private       int requestCode = -1;

	private ActivityResultHandler(@NonNull Activity activity) {
		this.activity = activity;
	}

	public static ActivityResultHandler from(Activity activity) {
		return new ActivityResultHandler(activity);
	}

	public ActivityResultHandler withRequest(@IntRange(from = 0, to = 65535) int requestCode,
			@NonNull Intent intent) {
		this.requestCode = requestCode;
		this.intent = intent;
		return this;
	}

	public void start(ResultCallback cb) {
		if (intent != null) {
			if (requestCode < 0 || requestCode > 65535) {
				// nextInt(0xFFFF) yields 0..65534, so a generated code always falls inside the
				// range the check above accepts.
				requestCode = new SecureRandom().nextInt(0xFFFF);
			}
			// The intent takes priority: when both an intent and permissions are set, only the
			// Activity is started. If neither is set, start does nothing and cb is never called.
			getDelegate(activity).getRequester().startForResult(intent, requestCode, cb);
		} else if (permissions != null && permissions.length > 0) {
			getDelegate(activity).getRequester().requestPermissions(permissions, cb);
		}
	}

	/**
	 * 获得Activity传的resultCode和data的回调
	 */
	public interface ResultCallback {
		/**
		 * 如果用户点返回键之类的操作，resultCode为Activity.RESULT_CANCELED
		 *
		 * @param resultCode 返回的resultCode
		 * @param data       返回的data
		 */
		void onActivityResult(int resultCode, @Nullable Intent data);
	}

	@NonNull
	private DelegateProvider getDelegate(@NonNull Activity activity) {
		// One fragment per Activity is reused across calls by looking it up under this fixed tag
		// before creating a new one.
		String tag = ResultRequester.class.getName();
		if (activity instanceof FragmentActivity) {
			FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
			SupportResultFragment fragment = (SupportResultFragment) fragmentManager
					.findFragmentByTag(tag);
			if (fragment == null) {
				fragment = new SupportResultFragment();
				// Committing now, not asynchronously, attaches the fragment before getRequester is
				// used, since startActivityForResult and requestPermissions need an attached
				// fragment.
				fragmentManager.beginTransaction().add(fragment, tag).commitNowAllowingStateLoss();
			}
			return fragment;
		}
		android.app.FragmentManager fragmentManager = activity.getFragmentManager();
		AppImpl fragment = (AppImpl) fragmentManager.findFragmentByTag(tag);
		if (fragment == null) {
			fragment = new AppImpl();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				fragmentManager.beginTransaction().add(fragment, tag).commitNowAllowingStateLoss();
			} else {
				// The platform FragmentManager has commitNowAllowingStateLoss only from API 24, so
				// older versions commit and then flush pending transactions to get the same
				// synchronous attach.
				fragmentManager.beginTransaction().add(fragment, tag).commitAllowingStateLoss();
				fragmentManager.executePendingTransactions();
			}
		}
		return fragment;
	}

	static final class ResultDelegate implements DelegateLifecycle, ResultRequester {
		/**
		 * Pending callbacks keyed by request code; an entry lives from the start call until its
		 * result arrives.
		 */
		private final SparseArray<ResultCallback> callbacks      = new SparseArray<>();
		private final Object                      host;
		/**
		 * Per-permission outcome for the request in progress; created by requestPermissions and
		 * cleared and nulled by finishPermissions.
		 */
		private       Map<String, Boolean>        grantResults;

		public ResultDelegate(Object host) {
			this.host = host;
		}

		@Override
		public void onCreate2(@Nullable Bundle savedInstanceState) {
			// Retaining the fragment keeps this delegate, and so its pending callbacks, across
			// configuration changes such as rotation, when the Activity is recreated.
			if (host instanceof Fragment) {
				((Fragment) host).setRetainInstance(true);
			} else if (host instanceof android.app.Fragment) {
				((android.app.Fragment) host).setRetainInstance(true);
			}
		}

		@Override
		public void onActivityResult2(int requestCode, int resultCode, @Nullable Intent intent) {
			// Results for codes with no registered callback are ignored, for example ones started
			// by other code through the same fragment.
			ResultCallback cb = callbacks.get(requestCode);
			if (cb != null) {
				cb.onActivityResult(resultCode, intent);
				callbacks.remove(requestCode);
			}
		}

		@Override
		public void onRequestPermissionsResult2(
				int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
			// Merges the dialog results into the map prefilled by requestPermissions, so already
			// granted permissions stay true and only the asked ones are updated.
			for (int i = 0; i < permissions.length; i++) {
				this.grantResults.put(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
			}
			this.finishPermissions(requestCode);
		}

		@Override
		public void startForResult(
				@NonNull Intent intent, int requestCode, ResultCallback cb) {
			// The callback is registered only when the host is one of the two fragment types;
			// otherwise nothing is started and cb is never called.
			if (host instanceof Fragment) {
				callbacks.put(requestCode, cb);
				((Fragment) host).startActivityForResult(intent, requestCode);
			} else if (host instanceof android.app.Fragment) {
				callbacks.put(requestCode, cb);
				((android.app.Fragment) host).startActivityForResult(intent, requestCode);
			}
		}

		@Override
		public void requestPermissions(@NonNull String[] permissions, ResultCallback cb) {
			// All permission requests share code 0, so a newer request overwrites the pending
			// callback of an older one.
			final int requestCode = 0;
			Activity activity = null;
			if (host instanceof Fragment) {
				activity = ((Fragment) host).getActivity();
			} else if (host instanceof android.app.Fragment) {
				activity = ((android.app.Fragment) host).getActivity();
			}
			if (activity == null) {
				// 宿主未关联Activity时不处理
				return;
			}

			// 如果同时申请，只返回最后一次的结果
			callbacks.put(requestCode, cb);
			this.grantResults = new HashMap<>();
			List<String> requests = new ArrayList<>();
			for (String permission : permissions) {
				// Below API 23 permissions are granted at install time, so each one is recorded as
				// granted without asking.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					int result = ActivityCompat.checkSelfPermission(activity, permission);
					if (result == PackageManager.PERMISSION_GRANTED) {
						this.grantResults.put(permission, true);
					} else {
						this.grantResults.put(permission, false);
						requests.add(permission);
					}
				} else {
					this.grantResults.put(permission, true);
				}
			}

			// Example: asking for two permissions where one is already granted shows a dialog for
			// just the other; if both are granted, the callback fires at once without a dialog.
			if (requests.isEmpty()) {
				// 权限已经全部通过
				finishPermissions(requestCode);
			} else {
				String[] array = requests.toArray(new String[requests.size()]);
				if (host instanceof Fragment) {
					((Fragment) host).requestPermissions(array, requestCode);
				} else if (host instanceof android.app.Fragment) {
					((android.app.Fragment) host).requestPermissions(array, requestCode);
				}
			}
		}

		private void finishPermissions(int requestCode) {
			ResultCallback cb = callbacks.get(requestCode);
			if (cb != null) {
				callbacks.remove(requestCode);
				Intent intent = new Intent();
				// Example: for CAMERA granted and RECORD_AUDIO denied, the Intent carries both
				// names and {true, false} at matching indexes; the order follows HashMap
				// iteration, not the request order.
				if (grantResults != null) {
					int                  size        = grantResults.size();
					String[]             permissions = new String[size];
					boolean[]            results     = new boolean[size];
					int                  i           = 0;
					Iterator<Map.Entry<String, Boolean>> iterator    = grantResults.entrySet()
																					   .iterator();
					while (iterator.hasNext()) {
						Map.Entry<String, Boolean> entry = iterator.next();
						permissions[i] = entry.getKey();
						results[i] = entry.getValue() != null && entry.getValue();
						i++;
					}
					intent.putExtra(ResultRequester.PERMISSIONS, permissions)
						  .putExtra(ResultRequester.PERMISSION_GRANT_RESULTS, results);
					grantResults.clear();
					grantResults = null;
				}

				// Always RESULT_OK for permissions; callers read the grant arrays from the Intent
				// to learn the outcome.
				cb.onActivityResult(Activity.RESULT_OK, intent);
			}
		}
	}

	interface DelegateProvider {
		@NonNull
		ResultRequester getRequester();
	}

	/**
	 * Extra keys under which finishPermissions stores the permission names and their matching
	 * grant flags.
	 */
	interface ResultRequester {
		String PERMISSIONS             = "hik.business.bbg.hipublic.PERMISSIONS";
		String PERMISSION_GRANT_RESULTS
				                       = "hik.business.bbg.hipublic.PERMISSION_GRANT_RESULTS";

		void startForResult(
				@NonNull Intent intent, int requestCode, ResultCallback cb);

		void requestPermissions(@NonNull String[] permissions, ResultCallback cb);
	}

	/**
	 * Hooks each host fragment forwards from its own lifecycle and result callbacks into
	 * ResultDelegate.
	 */
	interface DelegateLifecycle {
		void onCreate2(@Nullable Bundle savedInstanceState);

		void onActivityResult2(int requestCode, int resultCode, @Nullable Intent intent);

		void onRequestPermissionsResult2(
				int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);
	}

	/**
	 * 宿主不是FragmentActivity时使用的android.app.Fragment，用于接收结果回调
	 */
	public static final class AppImpl extends android.app.Fragment implements DelegateProvider {
		/**
		 * The delegate is built with this fragment as host and implements both interfaces, which
		 * is why getRequester can cast it.
		 */
		private final DelegateLifecycle delegate = new ResultDelegate(this);

		@Override
		public void onCreate(@Nullable Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			delegate.onCreate2(savedInstanceState);
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			delegate.onActivityResult2(requestCode, resultCode, data);
		}

		@Override
		public void onRequestPermissionsResult(
				int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			delegate.onRequestPermissionsResult2(requestCode, permissions, grantResults);
		}

		@Override
		@NonNull
		public ResultRequester getRequester() {
			return (ResultRequester) delegate;
		}
	}

	/**
	 * 获得Activity传的requestCode和data的回调
	 */
	public static final class SupportResultFragment extends Fragment implements DelegateProvider {
		/**
		 * Same wiring as AppImpl, for the support Fragment used when the Activity is a
		 * FragmentActivity.
		 */
		private final DelegateLifecycle delegate = new ResultDelegate(this);

		@Override
		public void onCreate(@Nullable Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			delegate.onCreate2(savedInstanceState);
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			delegate.onActivityResult2(requestCode, resultCode, data);
		}

		@Override
		public void onRequestPermissionsResult(
				int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			delegate.onRequestPermissionsResult2(requestCode, permissions, grantResults);
		}

		@Override
		@NonNull
		public ResultRequester getRequester() {
			return (ResultRequester) delegate;
		}
	}
}
