package hik.common.ebg.ffmpeg;

public class FaststartCommandBuilder {

    /**
     * 创建moov atom前移命令
     *
     * @param srcFile 待处理文件
     * @param outFile 输出文件 输出路径必须有可写权限 如SD卡 或者内存存储 注意手机存储权限
     */
    public static String[] buildCommand(String srcFile, String outFile) {
        // 以数组形式构建参数，避免路径中的空格把一个参数拆开
        return new String[]{"ffmpeg", "-i", srcFile, "-movflags", "faststart", "-acodec", "copy", "-vcodec", "copy", outFile, "-y"};
    }

}
