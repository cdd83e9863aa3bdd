package com.galnovik.common.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.Serializable;

public class ContentVO implements Serializable {

	private static final long serialVersionUID = 1L;
	public String rowId;
	public String category;
	public String content;
	public String answer;

	public ContentVO() {
	}

	/**
	 * answer is restored where the JSON has it (phrase sets without answers store none). A null
	 * value gives an empty VO, and any other missing key throws.
	 */
	public static ContentVO newFromJson(JsonElement value) {
		ContentVO newVO = new ContentVO();
		if (value != null) {
			JsonObject jsonobj = value.getAsJsonObject();

			newVO.rowId = jsonobj.get("rowId").getAsString();
			newVO.content = jsonobj.get("content").getAsString();
			newVO.category = jsonobj.get("category").getAsString();
			if (jsonobj.has("answer")) {
				newVO.answer = jsonobj.get("answer").getAsString();
			}
		}
		return newVO;
	}

}
