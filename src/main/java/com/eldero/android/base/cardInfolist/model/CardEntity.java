package com.eldero.android.base.cardInfolist.model;

import com.eldero.android.base.infolist.model.InfoListEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One row of the card list: infotype 1 is the tag's pager row (infolist holds its cards),
 * infotype 2 is one info of the tag (cardInfoEntity).
 */
public class CardEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	//1 viewpager行, 2 普通信息行
	private int infotype;
	private CardTagEntity cardTagEntity;
	private InfoListEntity cardInfoEntity;
	private ArrayList<InfoListEntity> infolist;

	public int getInfotype() {
		return infotype;
	}

	public void setInfotype(int infotype) {
		this.infotype = infotype;
	}

	public CardTagEntity getCardTagEntity() {
		return cardTagEntity;
	}

	public void setCardTagEntity(CardTagEntity cardTagEntity) {
		this.cardTagEntity = cardTagEntity;
	}

	public InfoListEntity getCardInfoEntity() {
		return cardInfoEntity;
	}

	public void setCardInfoEntity(InfoListEntity cardInfoEntity) {
		this.cardInfoEntity = cardInfoEntity;
	}

	public ArrayList<InfoListEntity> getInfolist() {
		return infolist;
	}

	public void setInfolist(ArrayList<InfoListEntity> infolist) {
		this.infolist = infolist;
	}
}
