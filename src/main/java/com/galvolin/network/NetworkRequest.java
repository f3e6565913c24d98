/*
 * Holds one request's address, method, parameters and response handler, plus three status flags
 * that NetworkClient updates as it runs the request. connect hands the request to the client owned
 * by GalvolinController. That client calls startProcessing before its execute hook and
 * markFinished after it.
 */
package com.galvolin.network;

import com.galvolin.engine.controller.GalvolinController;

import java.util.HashMap;
import java.util.Map;

public class NetworkRequest
{
    protected String requestAddress;
    protected Response response;
    /**
     * The flags are volatile because the client's connect thread writes them and other threads may
     * read them through the is... methods.
     */
    protected volatile boolean interrupted = false;
    protected volatile boolean finished = false;
    protected volatile boolean processing = false;
    /**
     * This is a HashMap, so adding a name twice keeps only the last value, and iteration order
     * does not follow the order of addParam calls.
     */
    protected Map<String, String> params = new HashMap<>();
    protected String requestMethod = "POST";

    public NetworkRequest addParam(String name, String value)
    {
        this.params.put(name, value);
        return this;
    }

    public void connect()
    {
        GalvolinController.getInstance().getClient().execute(this);
    }

    protected void startProcessing() {this.processing = true;}

    public Map<String, String> getParamMap()
    {
        return this.params;
    }

    public String getRequestAddress() {
        return this.requestAddress;
    }

    public String getRequestMethod() {
        return this.requestMethod;
    }

    public Response getResponse() {
        return this.response;
    }

    protected void markFinished() {
        this.processing = false;
        this.finished = true;
    }

    public void interrupt() {
        this.interrupted = true;
    }

    public boolean isFinished() {
        return this.finished;
    }

    public boolean isInterrupted() {
        return this.interrupted;
    }

    public boolean isProcessing() {
        return this.processing;
    }

    public void reset() {
        this.interrupted = false;
        this.finished = false;
        this.processing = false;
    }

    public NetworkRequest setRequestAddress(String requestAddress) {
        this.requestAddress = requestAddress;
        return this;
    }

    public NetworkRequest setRequestMethod(String requestMethod) {
        this.requestMethod = requestMethod;
        return this;
    }

    public NetworkRequest setResponse(Response response) {
        this.response = response;
        return this;
    }
}
