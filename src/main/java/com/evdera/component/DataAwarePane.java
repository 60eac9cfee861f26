package com.evdera.component;

import javafx.scene.Node;
import javafx.scene.layout.Pane;

public abstract class DataAwarePane extends Pane implements DataAwareable{

	private Node nodeToFocus = null;
	
	/**
	 * Register observers or listeners;
	 * register DataHolder to pass value to UI elements. 
	 */
	public DataAwarePane(){
		// These run from the superclass constructor, before subclass field initializers, so
		// overrides must not rely on subclass fields. The accessor is registered before the
		// holder.
		registerDataAccessor();
		registerDataHolder();

	}

	public Node getNodeToFocus() {
		return nodeToFocus;
	}

	public void setNodeToFocus(Node nodeToFocus) {
		this.nodeToFocus = nodeToFocus;
	}

}
