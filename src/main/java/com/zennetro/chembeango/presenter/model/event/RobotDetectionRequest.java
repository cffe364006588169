/*
 * Write-only request made of a token string and a message with six int settings; only setters
 * exist, so Java code reads the values back only by reflection.
 */
package com.zennetro.chembeango.presenter.model.event;

public class RobotDetectionRequest {

    private RobotDetectionRequest.MessageBean message;
    private String token;

    public void setMessage(RobotDetectionRequest.MessageBean message) {
        this.message = message;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Every int that is not set stays 0, so a message built with only some setters holds 0 for the
     * rest.
     */
    public static class MessageBean {
        private int request;
        private int flowRate;
        private int moveWay;
        private int movex;
        private int movey;
        private int openOff;

        public void setRequest(int request) {
            this.request = request;
        }

        public void setFlowRate(int flowRate) {
            this.flowRate = flowRate;
        }

        public void setMoveWay(int moveWay) {
            this.moveWay = moveWay;
        }

        public void setMovex(int movex) {
            this.movex = movex;
        }

        public void setMovey(int movey) {
            this.movey = movey;
        }

        public void setOpenOff(int openOff) {
            this.openOff = openOff;
        }
    }
}
