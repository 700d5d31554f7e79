package usda.weru.remoteDataAccess.remoteFiles;

import de.schlichtherle.truezip.file.TFile;
import de.schlichtherle.truezip.file.TFileOutputStream;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import usda.weru.util.About;
import usda.weru.util.ConfigData;

/**
 * A file or folder that lives on the remote data service. Its name, path and absolute path are the
 * remote path, such as "CRLMOD Managements/Corn/corn.man"; whether it exists, is a folder or a
 * file, and what it holds come from the service. downloadFile copies it into the local cache.
 * <p>
 * The service speaks plain HTTP at the address of the setting "CD-remote data url": HEAD of an
 * entry answers with the header X-Entry "dir" or "file" (404 when missing); GET of a folder gives
 * its entries, one a line, folders ending in '/'; GET of a file gives its content.
 */
public abstract class RemoteFile extends WepsBaseFile {

	private static final long serialVersionUID = 1L;
	private static final Logger LOGGER = LogManager.getLogger(RemoteFile.class);
	private static final HttpClient CLIENT = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(5)).build();

	/** "dir", "file", or null while not yet asked. */
	private String c_kind;

	protected RemoteFile(String path) {
		super(path);
	}

	/** The entry's path on the service, below the service address. */
	protected abstract String servicePath();

	/** The child named name, of this file's kind. */
	public abstract RemoteFile getChild(String name);

	/** The parent of this file's kind; null for a root. */
	@Override
	public abstract RemoteFile getParentFile();

	/** "dir", "file", or null when the entry does not exist. */
	protected String askKind() throws IOException {
		HttpResponse<Void> r = send(servicePath(), "HEAD", HttpResponse.BodyHandlers.discarding());
		return r.statusCode() == 200 ? r.headers().firstValue("X-Entry").orElse(null) : null;
	}

	/** The entries of this folder, folders ending in '/'. */
	protected List<String> listNames() throws IOException {
		HttpResponse<String> r = send(servicePath(), "GET", HttpResponse.BodyHandlers.ofString());
		return r.statusCode() == 200 ? r.body().lines().filter(l -> !l.isEmpty()).toList() : null;
	}

	/** The content of this file. */
	protected InputStream open() throws IOException {
		HttpResponse<InputStream> r = send(servicePath(), "GET", HttpResponse.BodyHandlers.ofInputStream());
		if (r.statusCode() != 200) {
			r.body().close();
			throw new FileNotFoundException(getPath() + " (" + r.statusCode() + " from the remote data service)");
		}
		return r.body();
	}

	/** Sends a request for the service path, which may end in a query. */
	protected static <T> HttpResponse<T> send(String servicePath, String method, HttpResponse.BodyHandler<T> body)
			throws IOException {
		String query = servicePath.contains("?") ? servicePath.substring(servicePath.indexOf('?')) : "";
		StringBuilder url = new StringBuilder(ConfigData.getDefault().getDataParsed("CD-remote data url").replaceAll("/+$", ""));
		for (String segment : servicePath.substring(0, servicePath.length() - query.length()).split("/")) {
			url.append('/').append(URLEncoder.encode(segment, StandardCharsets.UTF_8).replace("+", "%20"));
		}
		HttpRequest request = HttpRequest.newBuilder(URI.create(url + query)).timeout(Duration.ofSeconds(30))
				.method(method, HttpRequest.BodyPublishers.noBody()).build();
		try {
			return CLIENT.send(request, body);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new IOException("Interrupted: " + url, e);
		}
	}

	private String kind() {
		if (c_kind == null) {
			try {
				c_kind = askKind();
			} catch (IOException e) {
				LOGGER.warn("Remote data service not reached for " + getPath() + ": " + e.getMessage());
			}
		}
		return c_kind;
	}

	@Override
	public boolean exists() {
		return kind() != null;
	}

	@Override
	public boolean isDirectory() {
		return "dir".equals(kind());
	}

	@Override
	public boolean isFile() {
		return "file".equals(kind());
	}

	@Override
	public String getAbsolutePath() {
		return getPath();
	}

	@Override
	public File getAbsoluteFile() {
		return this;
	}

	@Override
	public String[] list() {
		File[] files = listFiles();
		if (files == null) {
			return null;
		}
		String[] names = new String[files.length];
		for (int i = 0; i < files.length; i++) {
			names[i] = files[i].getName();
		}
		return names;
	}

	/** The entries of this folder; null when it is not a folder or the service is not reached. */
	@Override
	public File[] listFiles() {
		if (!isDirectory()) {
			return null;
		}
		List<String> names;
		try {
			names = listNames();
		} catch (IOException e) {
			LOGGER.warn("Remote data service not reached for " + getPath() + ": " + e.getMessage());
			return null;
		}
		if (names == null) {
			return null;
		}
		List<RemoteFile> children = new ArrayList<>();
		for (String name : names) {
			boolean dir = name.endsWith("/");
			RemoteFile child = getChild(dir ? name.substring(0, name.length() - 1) : name);
			child.c_kind = dir ? "dir" : "file";
			children.add(child);
		}
		return children.toArray(new File[0]);
	}

	/** Where downloadFile puts this file: the cache folder, then the remote path. */
	protected TFile getCacheFile() {
		return new TFile(About.getWepsCacheDir(), getPath());
	}

	/** Copies the content into the local cache and gives the local file. */
	public File downloadFile() throws IOException {
		TFile local = getCacheFile();
		local.getParentFile().mkdirs();
		try (InputStream in = open(); OutputStream out = new TFileOutputStream(local)) {
			in.transferTo(out);
		}
		return local;
	}
}
