package net.lorrobex.zhly.bean;

import java.util.List;

/**
 * The "get_phone_categroy" answer: the list of categories.
 */
public class RetCategroy {
	private List<Categroy> categroy;

	public List<Categroy> getCategroy() {
		return categroy;
	}

	public void setCategroy(List<Categroy> categroy) {
		this.categroy = categroy;
	}
}
