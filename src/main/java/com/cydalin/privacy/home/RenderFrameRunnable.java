/*
 * Runs one ShapeRenderer frame; renderFrame posts a new instance of this class to schedule the
 * next frame.
 */
package com.cydalin.privacy.home;

class RenderFrameRunnable implements Runnable {

    final ShapeRenderer renderer;

    RenderFrameRunnable(ShapeRenderer renderer){
        this.renderer = renderer;
    }

    @Override
    public void run() {
        renderer.renderFrame();
    }
}
