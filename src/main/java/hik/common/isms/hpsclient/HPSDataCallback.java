package hik.common.isms.hpsclient;

import androidx.annotation.Keep;

/**
 * HPS结果回调
 */
@Keep
public interface HPSDataCallback {

  /**
   * 回调HPS流数据
   *
   * @param hPlaySession 会话句柄
   * @param dwDataType   数据类型
   * @param byData       流数据
   * @param dwDataSize   数据大小
   */
  void onHPSStreamData(int hPlaySession, int dwDataType, byte[] byData, int dwDataSize);

  /**
   * 回调异常
   *
   * @param hPlaySession 会话句柄
   * @param dwType       异常类型
   * @param dwErrorNo    错误码
   */
  void onHPSException(int hPlaySession, int dwType, int dwErrorNo);
}
