package com.autonavi.xmgd;

import org.junit.rules.ExternalResource;

import server.StandInServer;

/** Starts the stand-in server on this machine and points the app's hosts at it, for one test. */
public class StandInRule extends ExternalResource {

	public StandInServer server;

	@Override
	protected void before() throws Throwable {
		server = StandInServer.start(0);
		System.setProperty("gd.server", server.baseUrl());
		System.setProperty("mtop.gateway", server.baseUrl() + "/gw");
	}

	@Override
	protected void after() {
		System.clearProperty("gd.server");
		System.clearProperty("mtop.gateway");
		server.stop();
	}
}
