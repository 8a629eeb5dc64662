/* A4 打印预览页共用：把单据数据填进页面 */
function esc(v) {
  return String(v === undefined || v === null ? '' : v).replace(/&/g, '&amp;').replace(/</g, '&lt;').replace(/>/g, '&gt;');
}
function money(v, digits) {
  var n = parseFloat(v);
  return isNaN(n) ? '' : n.toFixed(parseInt(digits, 10) || 0);
}
function lines(id, text) {
  document.getElementById(id).innerHTML = esc(text).split('\n').join('<br>');
}
/* info: [[标签, 值], ...]；cols: [[标题, function(行) {返回单元格}], ...]；totals: [[标签, 值], ...] */
function fill(header, footer, title, info, rows, cols, totals) {
  lines('header', header);
  lines('footer', footer);
  document.getElementById('title').innerHTML = esc(title);
  var h = '';
  for (var i = 0; i < info.length; i++) {
    if (info[i][1] !== '' && info[i][1] !== undefined && info[i][1] !== null)
      h += '<span class="info">' + esc(info[i][0]) + '：' + esc(info[i][1]) + '</span>';
  }
  document.getElementById('info').innerHTML = h;
  var t = '<tr><th>序号</th>';
  for (var c = 0; c < cols.length; c++) t += '<th>' + esc(cols[c][0]) + '</th>';
  t += '</tr>';
  for (var r = 0; r < (rows || []).length; r++) {
    t += '<tr><td>' + (r + 1) + '</td>';
    for (var k = 0; k < cols.length; k++) t += '<td>' + esc(cols[k][1](rows[r])) + '</td>';
    t += '</tr>';
  }
  document.getElementById('detail').innerHTML = t;
  var s = '';
  for (var j = 0; j < totals.length; j++) {
    if (totals[j][1] !== '' && totals[j][1] !== undefined && totals[j][1] !== null)
      s += '<span class="info">' + esc(totals[j][0]) + '：' + esc(totals[j][1]) + '</span>';
  }
  document.getElementById('total').innerHTML = s;
}
function productName(row) {
  var name = row.ProductName || '';
  if (row.ProductForm) name += '/' + row.ProductForm;
  if (row.PropertyList && row.PropertyList.replace(/,/g, '')) name += '/' + row.PropertyList.replace(/^,+|,+$/g, '');
  return name;
}
function unitName(row) {
  return row.ProductUnitName || row.UnitName || '';
}
