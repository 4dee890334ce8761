// Stand-in for Vungle's Injector: holds the Dagger 1 object graph that builds its classes.
package com.vungle.publisher.inject;

import dagger.ObjectGraph;

public class Injector {

    private static Injector instance;

    public ObjectGraph objectGraph;

    private Injector() {
        objectGraph = ObjectGraph.create(new VungleModule());
    }

    public static synchronized Injector getInstance() {
        if (instance == null) {
            instance = new Injector();
        }
        return instance;
    }
}
