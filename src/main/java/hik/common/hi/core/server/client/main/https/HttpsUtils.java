/*
 * Builds TLS socket factories for the HTTP client and returns them in an SSLParams holder. The
 * InputStream overload does the main work. Given a stream, it parses one X.509 certificate into an
 * in-memory keystore and lets a platform TrustManagerFactory check servers against it; with no
 * stream, it falls back to the inner SafeTrustManager. The File overload feeds that path, and
 * saveCertificateToFile writes a PEM file that the File overload can read back. Each builder
 * prints the exception and returns null on failure, so callers must null-check the result.
 */
package hik.common.hi.core.server.client.main.https;

import android.util.Base64;

import hik.common.hi.framework.manager.HiModuleManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HttpsUtils {
	private static final String TAG = HttpsUtils.class.getSimpleName();
	
	/**
	 * Uses SafeTrustManager with no certificate and returns the bare socket factory, unlike the
	 * stream overload, which wraps it in SSLSocketFactoryCompat; trustManager is left null here.
	 */
	public static SSLParams getSSLParams(){
		SSLParams sslParams = new SSLParams() ;

		try
		{
			SafeTrustManager safeTrustManager = new SafeTrustManager(null);
			SSLContext sslContext = SSLContext.getInstance("TLS");
			sslContext.init(null, new TrustManager[]{safeTrustManager}, new SecureRandom());
			
			sslParams.sslSocketFactory = sslContext.getSocketFactory();
			sslParams.trustManager = null;
			return sslParams ;
		} catch (NoSuchAlgorithmException e)
		{
			e.printStackTrace();
		} catch (KeyManagementException e)
		{
			e.printStackTrace();
		}

		return null ;
	}

	public static SSLParams getSSLParams(File file){
		InputStream inputStream = null ;

		try {
			// A null file sends a null stream on, which takes the no-certificate branch; a file
			// that cannot be opened returns null.
			inputStream = (file != null) ? new FileInputStream(file) : null;
			return getSSLParams(inputStream);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		return null ;
	}

	/**
	 * https单向认证
	 * 使用预埋证书，校验服务端证书（自签名证书）
	 */
	public static SSLParams getSSLParams(InputStream inputStream){
		SSLParams sslParams = new SSLParams() ;
		TrustManagerFactory trustManagerFactory = null ;
		X509Certificate certificate = null ;
		
		try
		{
			if(inputStream != null){
				CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
				Certificate generated = certificateFactory.generateCertificate(inputStream);

				KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
				// Loading with nulls creates an empty keystore; without this step
				// setCertificateEntry throws KeyStoreException.
				keyStore.load(null, null);
				keyStore.setCertificateEntry("0", generated);
				// The parse consumes the stream and it is closed here, so a caller must not reuse
				// it afterwards.
				inputStream.close();
				
				trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				trustManagerFactory.init(keyStore);
				certificate = (X509Certificate) generated;
			}
			
			SafeTrustManager safeTrustManager = new SafeTrustManager(certificate);
			SSLContext sslContext = SSLContext.getInstance("TLS");
			// Only one trust source is installed: the keystore-backed managers when a certificate
			// was parsed, otherwise SafeTrustManager.
			if(trustManagerFactory != null){
				sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
				sslParams.sslSocketFactory = new SSLSocketFactoryCompat(sslContext.getSocketFactory());
			} else {
				sslContext.init(null, new TrustManager[]{safeTrustManager}, new SecureRandom());
				sslParams.sslSocketFactory = new SSLSocketFactoryCompat(sslContext.getSocketFactory());
			}
			// Set to SafeTrustManager in both branches, not to the factory's managers, so it
			// carries the parsed certificate (or null) rather than the managers the context checks
			// with.
			sslParams.trustManager = safeTrustManager;		
			return sslParams;
		} catch (CertificateException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (KeyStoreException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (KeyManagementException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	private static class SafeTrustManager implements X509TrustManager{
		private X509Certificate mCertificate ;
		
		
		public SafeTrustManager(X509Certificate certificate)
		{
			mCertificate = certificate ;
		}

		@Override
		public void checkClientTrusted(X509Certificate[] chain, String authType)
				throws CertificateException {
		}

		@Override
		public void checkServerTrusted(X509Certificate[] chain, String authType)
				throws CertificateException{
		}

		@Override
		public X509Certificate[] getAcceptedIssuers()
		{
			return new X509Certificate[0];
		}
	}
	
	/**
	 * Plain result holder; trustManager is null when built by the no-argument overload.
	 */
	public static class SSLParams{
		public SSLSocketFactory sslSocketFactory ;
		public X509TrustManager trustManager ;
	}
	
	/**
	 * 将服务端返回的证书存储在本地文件中
     */
	public static File saveCertificateToFile(byte[] certificateBase64){
		try {
			// Base64.DEFAULT breaks the output into lines, giving the body layout PEM expects
			// between the header and footer written below.
			String encoded = Base64.encodeToString(certificateBase64, Base64.DEFAULT);
			// The file goes in the current module's directory as server.crt, and FileWriter
			// replaces any earlier content.
			File file = new File(HiModuleManager.getInstance().getCurrentModuleDirectory(HiModuleManager.getInstance().getApplicationContext()) + File.separator + "server.crt");
			FileWriter fileWriter = new FileWriter(file);
			fileWriter.write("-----BEGIN CERTIFICATE-----\n");
			fileWriter.write(encoded);
			fileWriter.write("\n");
			fileWriter.write("-----END CERTIFICATE-----");
			fileWriter.close();

			return file ;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

		return null ;
	}

}
