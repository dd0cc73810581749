package hik.bussiness.isms.vmsphone.resource.collect;

import hik.bussiness.isms.vmsphone.data.bean.LocalResource;
import hik.common.isms.basic.base.BasePresenter;
import hik.common.isms.basic.base.BaseView;

import java.util.List;

/**
 * Description: 收藏资源显示契约类
 */

public interface CollectResourceContract {


	/**
	 * Presenter side of the collect list: loads collected items page by page and edits collect
	 * groups and their members.
	 */
	interface Presenter extends BasePresenter {

		/**
		 * 获取收藏资源列表
		 *
		 * @param pageNo         页码
		 * @param parentIndexCode 组indexCode
		 * @param refresh        是否刷新
		 */
		void getCollectResources(int pageNo, String parentIndexCode, boolean refresh);

		/**
		 * 保存常用区域
		 *
		 * @param localResource 常用组
		 */
		void saveCollectRegion(LocalResource localResource);

		/**
		 * 修改收藏组分组名
		 *
		 * @param newName       新的收藏组名
		 * @param localResource 要修改的收藏
		 */
		void updateCollectRegion(String newName, LocalResource localResource);

		/**
		 * 删除一个常用区域
		 *
		 * @param localResource 常用组
		 */
		void deleteCollectRegion(LocalResource localResource);

		/**
		 * 删除某个常用下的一个资源
		 *
		 * @param resourceIndexCode 资源索引值
		 * @param regionIndexCode   区域索引值
		 */
		void deleteCollectResource(String resourceIndexCode, String regionIndexCode);

		/**
		 * 删除某个组下的资源
		 *
		 * @param region      常用区域
		 * @param deleteItems 删除资源列表
		 */
		void deleteCollectResources(String region, List<LocalResource> deleteItems);

		/**
		 * 设置资源种类
		 *
		 * @param resourceType 资源种类
		 */
		void setResourceType(String resourceType);

		/**
		 * 获取资源类型
		 *
		 * @return 资源类型
		 */
		String getResourceType();

		/**
		 * 设置绑定模式是否是多选
		 *
		 * @param isMultiResource 是多选
		 */
		void setMultiResource(boolean isMultiResource);

		/**
		 * 是否是多选模式
		 *
		 * @return 是多选模式
		 */
		boolean isMultiResource();

		/**
		 * 区域是否已收藏
		 *
		 * @param regionIndexCode 区域indexCode
		 * @return 是否已收藏
		 */
		boolean isRegionCollected(String regionIndexCode);

		/**
		 * Number of collect groups the presenter currently holds; no range or limit is enforced in
		 * this interface.
		 */
		int getCollectRegionNum();
	}

	/**
	 * View side; a presenter pushes either root-level items or items of one group, and checks
	 * isActive before updating.
	 */
	interface View extends BaseView<Presenter> {

		/**
		 * 是否活跃
		 *
		 * @return 是否活跃
		 */
		boolean isActive();

		/**
		 * 显示收藏资源
		 *
		 * @param data            收藏资源数据
		 * @param regionIndexCode 区域indexCode
		 * @param refresh         是否刷新
		 */
		void showCollectResources(List<LocalResource> data, String regionIndexCode, boolean refresh);

		/**
		 * 显示根节点的收藏资源
		 *
		 * @param data    收藏资源数据
		 * @param refresh 是否刷新
		 */
		void showRootResources(List<LocalResource> data, boolean refresh);

		/**
		 * 是否显示空视图
		 *
		 * @param emptyTips 提示文字
		 * @param show      显示
		 */
		void showEmpty(String emptyTips, boolean show);

	}
}
