package com.drarelin.paycheck;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the pay-check server that AliPayBase asks (m_strPayUrl + /weixin/payCheck/...),
 * run on 127.0.0.1 on a free port. aliPayCheck.php answers {"result":"0"} for an order it was told
 * was paid and {"result":"1"} (not paid) for any other; every check and every aliPayUsed.php call
 * is kept as its query string.
 */
public class PayCheckServer {
	private final HttpServer m_server;
	private final Map<String, Boolean> m_paid = new HashMap<String, Boolean>();
	private final List<String> m_checks = new ArrayList<String>();
	private final List<String> m_used = new ArrayList<String>();

	public PayCheckServer() throws IOException {
		m_server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		m_server.createContext("/weixin/payCheck/aliPayCheck.php", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				String query = ex.getRequestURI().getRawQuery();
				boolean paid;
				synchronized (PayCheckServer.this) {
					m_checks.add(query);
					Boolean told = m_paid.get(param(query, "out_trade_no"));
					paid = told != null && told;
				}
				answer(ex, "{\"result\":\"" + (paid ? 0 : 1) + "\"}");
			}
		});
		m_server.createContext("/weixin/payCheck/aliPayUsed.php", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				synchronized (PayCheckServer.this) {
					m_used.add(ex.getRequestURI().getRawQuery());
				}
				answer(ex, "{\"result\":\"0\"}");
			}
		});
		m_server.start();
	}

	private static String param(String query, String name) {
		for (String kv : String.valueOf(query).split("&")) {
			if (kv.startsWith(name + "=")) {
				return kv.substring(name.length() + 1);
			}
		}
		return "";
	}

	private static void answer(HttpExchange ex, String body) throws IOException {
		byte[] b = body.getBytes("UTF-8");
		ex.sendResponseHeaders(200, b.length);
		OutputStream os = ex.getResponseBody();
		os.write(b);
		os.close();
	}

	public String url() {
		return "http://127.0.0.1:" + m_server.getAddress().getPort();
	}

	public synchronized void setPaid(String tradeNo) {
		m_paid.put(tradeNo, true);
	}

	public synchronized List<String> checks() {
		return new ArrayList<String>(m_checks);
	}

	public synchronized List<String> used() {
		return new ArrayList<String>(m_used);
	}

	public void stop() {
		m_server.stop(0);
	}
}
